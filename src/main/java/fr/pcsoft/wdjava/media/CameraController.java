/*
 * Wraps one android.hardware.Camera for preview, still capture and video recording, behind a
 * single instance chosen at class load from the SDK level. The device is opened lazily by
 * openCamera, and its Parameters are cached so that later opens reapply them; releaseCamera stops
 * the preview and frees the device but keeps that cache. Parameters are read and written through
 * string keys: setParameter checks values against the device's supported list before applying
 * them, and getParameter or getParameterText report them back. Preview, picture tasks and the
 * MediaRecorder share the camera, cameraParameters, previewing, recorder and orientationHint
 * fields, so callers open the camera before using it and release it when done.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.ReceiverFlags;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.image.ImageDecoder;
import fr.pcsoft.wdjava.ui.utils.Dimension;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;

public class CameraController
{
	/**
	 * Each key and value constant is built at class load by passing a literal through toChars and
	 * then decode; the code only compares against these values with equals or passes them to
	 * Parameters.
	 */
	private static final String valueSuffix = decode( toChars( "" ) );
	private static final String altitudeKey = decode( toChars( "" ) );
	private static final String longitudeKey = decode( toChars( "" ) );
	private static final String latitudeKey = decode( toChars( "" ) );
	protected static final String indexAction = decode( toChars( "" ) );
	private static final String pictureSizeKey = decode( toChars( "" ) );
	private static final String exposureCompKey = decode( toChars( "" ) );
	public static final String cameraParameterKey = decode( toChars( "" ) );
	protected static final String noneValue = decode( toChars( "" ) );
	private static final String trueValue = decode( toChars( "" ) );
	private static final String focusModeKey = decode( toChars( "" ) );
	private static final String flashSupportedKey = decode( toChars( "" ) );
	private static final String gpsKey = decode( toChars( "" ) );
	protected static final String offValue = decode( toChars( "" ) );
	private static final String enabledKey = decode( toChars( "" ) );
	public static final String supportedValuesKey = decode( toChars( "" ) );
	private static final String orientationKey = decode( toChars( "" ) );
	private static final String continuousFocusValue = decode( toChars( "" ) );
	private static final String prefixSuffix = decode( toChars( "" ) );
	private static final String zoomKey = decode( toChars( "" ) );
	private static final String timestampKey = decode( toChars( "" ) );
	private static final String jpegQualityKey = decode( toChars( "" ) );
	public static final String cameraOptionKey = decode( toChars( "" ) );

	/**
	 * Twenty-five strings built the same way and used by position: log texts, message identifiers
	 * for MessageFormatter, the three permission names at 10 to 12, and a reflected method name at
	 * 24.
	 */
	private static final String[] messageTable = {
			decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ),
			decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ),
			decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ),
			decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ),
			decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ),
			decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ),
			decode( toChars( "" ) ) };

	/**
	 * Set once by the static block below; getInstance always returns this object.
	 */
	private static CameraController instance;

	static
	{
		if( DeviceUtils.getSdkVersion() >= AndroidVersion.GINGERBREAD.getNumero() )
			instance = new LegacyCamera();
		else
			instance = new CameraController();
	}

	/**
	 * When true, capturePhoto writes computeRotation() under orientationKey; set through
	 * enabledKey and reset to true by resetState.
	 */
	private boolean enabled = true;

	/**
	 * A null media falls back to the recorder field. Stop failures are only logged, while reset
	 * and release always run in the finally block. Passing a surface restarts the preview on it.
	 * The field is cleared only when the object released is that field, so releasing some other
	 * recorder leaves isRecording unchanged.
	 */
	public void releaseRecorder( MediaRecorder media, SurfaceHolder surface )
	{
		if( media == null )
			media = recorder;

		if( media != null )
		{
			try
			{
				media.stop();
			}
			catch( IllegalStateException e )
			{
				DebugAssertLog.logError( messageTable[ 3 ], e );
			}
			catch( RuntimeException e )
			{
				DebugAssertLog.logError( messageTable[ 2 ], e );
			}
			finally
			{
				media.reset();
				media.release();

				if( surface != null )
					startPreview( surface );

				if( media == recorder )
					recorder = null;
			}
		}
	}

	private final boolean hasTrueValue( Parameters param )
	{
		String values = param.get( supportedValuesKey );
		return values != null && values.equals( trueValue );
	}

	/**
	 * Non-null exactly while a recording is set up or running; isRecording reports this.
	 */
	private MediaRecorder recorder = null;
	private boolean previewing = false;
	protected Camera camera = null;
	/**
	 * Cache for getCameraParameters. It survives releaseCamera, so openCamera applies it to the
	 * next device it opens; only resetState drops it.
	 */
	private Parameters cameraParameters = null;
	/**
	 * Created on the first openCamera, enabled on every openCamera call and disabled in
	 * releaseCamera.
	 */
	private OrientationEventListener orientationListener = null;

	/**
	 * Each construction registers an ActivityCallback with AppManager that holds this controller.
	 */
	protected CameraController()
	{
		AppManager.getInstance().addListener( new ActivityCallback( this ) );
	}

	public boolean isPreviewing()
	{
		return previewing;
	}

	public boolean isRecording()
	{
		return recorder != null;
	}

	/**
	 * Returns false in this class. When true, setParameter accepts pictureSizeKey without applying
	 * it, and the value is also passed to configureRecorder.
	 */
	protected boolean useFallbackFocus()
	{
		return false;
	}

	public final Camera getCamera()
	{
		return camera;
	}

	/**
	 * Returns the cache when present without touching the device. Otherwise it opens the camera
	 * and reads its parameters; an open failure is logged and null is returned.
	 */
	public final Parameters getCameraParameters() 
	{
		if( cameraParameters == null )
		{
			try
			{
				openCamera();

				cameraParameters = camera.getParameters();
			}
			catch( MediaException e1 )
			{
				DebugAssertLog.logError( messageTable[ 9 ], e1 );
			}
		}
		return cameraParameters;
	}

	/**
	 * Returns true only when flashSupportedKey is present and equals "true"; getParameter,
	 * getRawValue and startPreview use it to decide whether jpegQualityKey is handled.
	 */
	final boolean isFlagOn( Parameters param )
	{
		String flash = param.get( flashSupportedKey );
		return flash != null ? flash.equals( Boolean.TRUE.toString() ) : false;
	}

	/**
	 * Picks the supported preview size with the smallest sum of width and height differences from
	 * the request, comparing the sides swapped when the two orientations differ. Example: a
	 * 480x800 request against 640x480 scores |640-800| + |480-480| = 160. Ties keep the earlier
	 * entry, because the comparison is strict. If no entry parses, the request itself is returned.
	 */
	private final Dimension findClosestPreviewSize( int width, int height )
	{
		final Dimension result = new Dimension( width, height );

		final boolean isPortrait = width < height;

		final Parameters parameters = getCameraParameters();

		// Reads the key at messageTable[14] and falls back to the one at messageTable[13].
		String previewSizes = parameters.get( messageTable[ 14 ] );
		if( previewSizes == null )
			previewSizes = parameters.get( messageTable[ 13 ] );

		if( previewSizes != null )
		{
			final String[] sizes = StringUtils.split( previewSizes );
			int previewDiff = Integer.MAX_VALUE;
			for( int i = 0, sizesLength = sizes.length; i < sizesLength; i++ )
			{
				final String sizeString = sizes[ i ].trim();
				final int indexCross = sizeString.indexOf( 'x' );
				if( indexCross >= 0 )
				{
					int currentWidth;
					int currentHeight;
					boolean isCurrentPortrait;
					try
					{
						currentWidth = Integer.parseInt( sizeString.substring( 0, indexCross ) );
						currentHeight = Integer.parseInt( sizeString.substring( indexCross + 1 ) );
						isCurrentPortrait = currentHeight > currentWidth;
					}
					catch( NumberFormatException e )
					{
						// Malformed entries are skipped rather than aborting the search.
						continue;
					}

					final int validateDiff;
					if( isPortrait != isCurrentPortrait )
						validateDiff = Math.abs( currentWidth - height ) + Math.abs( currentHeight - width );
					else
						validateDiff = Math.abs( currentWidth - width ) + Math.abs( currentHeight - height );

					// An exact match stores the request with its longer side first and stops.
					// Example: a 480x800 request matching 800x480 returns 800x480.
					if( validateDiff == 0 )
					{
						result.width = isPortrait ? height : width;
						result.height = isPortrait ? width : height;

						break;
					}

					if( validateDiff < previewDiff )
					{
						result.width = currentWidth;
						result.height = currentHeight;

						previewDiff = validateDiff;
					}
				}
			}
		}

		return result;
	}

	/**
	 * The list is created on first use; LinkedList accepts duplicates, and removeListener drops
	 * only the first occurrence.
	 */
	public final void addListener( final SurfaceListener l )
	{
		if( listeners == null )
			listeners = new LinkedList<SurfaceListener>();

		listeners.add( l );
	}

	public final void removeListener( final SurfaceListener l )
	{
		if( listeners != null )
			listeners.remove( l );
	}

	private static final int defaultIndex = 0;
	/**
	 * Stays -1 until openCameraDevice runs, so getParameter reports 0 for indexAction before the
	 * first open.
	 */
	protected int currentIndex = -1;
	protected LinkedList<SurfaceListener> listeners = null;

	/**
	 * Applies one setting. indexAction and enabledKey are stored without touching the device;
	 * every other key opens the camera and changes the cached Parameters. A rejected value throws
	 * a MediaException naming the value and the key, so the method returns true or throws.
	 */
	public boolean setParameter( String key, WDObjet value ) throws MediaException
	{
		if( key.equals( indexAction ) )
		{
			final int iCurrent;
			// Values equal to offValue or noneValue are mapped through indexOfValue; anything else
			// is taken as a 1-based number. Example: 1 becomes index 0, which the base
			// setCurrentIndex accepts; 2 becomes 1 and throws.
			if( value.opEgal( offValue, 0 ) || value.opEgal( noneValue, 0 ) )
			{
				final String sVal = value.getString();
				iCurrent = indexOfValue( sVal );
			}
			else
				iCurrent = value.getInt() - 1;

			setCurrentIndex( iCurrent );
			return true;
		}

		openCamera();
		final Parameters params = getCameraParameters();
		boolean result = true;
		if( key.equals( zoomKey ) )
		{
			final int value_ = value.getInt();
			// Zoom values outside 1 to 100 set result to false, which throws below.
			if( result = ( value_ >= 1 && value_ <= 100 ) )
				params.set( zoomKey, value_ );
		}
		else if( key.equals( gpsKey ) )
		{
			final WDGeoPosition pos = value.checkType( WDGeoPosition.class );
			if( result = pos != null )
			{
				// A position that is present but invalid throws at once; a value that is not a
				// position sets result to false.
				if( pos.isValid() )
				{
					params.set( latitudeKey, pos.getLatitude().toString() );
					params.set( longitudeKey, pos.getLongitude().toString() );
					params.set( altitudeKey, pos.getAltitude().toString() );
					params.set( timestampKey, Long.toString( pos.getDateMesure().getTime() ) );
				}
				else
					throw new MediaException( MessageFormatter.getMessage( messageTable[ 17 ] ) );
			}
		}
		else if( key.equals( enabledKey ) )
		{
			enabled = value.getBoolean();
			return true;
		}
		else
		{
			String stringValue = value.getString();
			// An empty jpegQualityKey value is replaced by messageTable[19] before matching.
			if( key.equals( jpegQualityKey ) && stringValue.equals( "" ) )
				stringValue = messageTable[ 19 ];
			else if( key.equals( pictureSizeKey ) )
			{
				if( useFallbackFocus() )
					return true;
				else
					stringValue = StringUtils.replace( stringValue, "\t", "" );
			}

			// Any other key must match an entry of its supported list; no match throws below.
			final String paramValue = findMatchingValue( key, stringValue, params );
			if( result = paramValue != null )
				params.set( key, paramValue );
		}

		if( result )
		{
			try
			{
				// Device rejections arrive as RuntimeException and are wrapped with the key in the
				// message.
				camera.setParameters( params );
			}
			catch( RuntimeException e )
			{
				throw new MediaException( MessageFormatter.getMessage( messageTable[ 18 ], key ) );
			}
		}
		else
			throw new MediaException( MessageFormatter.getMessage( messageTable[ 20 ], value.getString(), key ) );
		return true;
	}

	/**
	 * Matches the value case-insensitively against the supported list from getRawValue and returns
	 * the list's own spelling. For jpegQualityKey it returns the entry's position instead: a match
	 * on the third entry returns "2". It returns null on an empty list or when nothing matches,
	 * and throws when the list is missing.
	 */
	private final String findMatchingValue( String key, String value, Parameters param 
			) throws MediaException
	{
		final String supportedValues = getRawValue( key, param );
		if( !supportedValues.equals( "" ) )
		{
			String[] paramList = StringUtils.split( supportedValues );
			final int iMax = paramList.length;
			for( int i = 0; i < iMax; i++ )
			{
				if( paramList[ i ].equalsIgnoreCase( value ) )
				{
					if( key.equals( jpegQualityKey ) )
						value = Integer.toString( i );
					else
						value = paramList[ i ];

					return value;
				}
			}
		}
		return null;
	}

	/**
	 * Base mapping: noneValue gives 0, everything else gives -1, which setCurrentIndex then
	 * refuses.
	 */
	protected int indexOfValue( final String value )
	{
		return value.equals( noneValue ) ? 0 : -1;
	}

	/**
	 * Reads one setting back. Any key not handled specially must exist in the Parameters, or a
	 * MediaException naming the key is thrown.
	 */
	public final WDObjet getParameter( String param ) throws MediaException
	{
		if( param.equals( indexAction ) )
			return new WDEntier4( currentIndex + 1 );

		openCamera();

		Parameters params = getCameraParameters();

		if( param.equals( jpegQualityKey ) )
		{
			if( !isFlagOn( params ) )
				return new WDChaine();

			// A stored 0 is reported as 100. A positive value is used as a position in the list
			// from getRawValue, which reads exposureCompKey for this key: a stored 2 returns the
			// third entry as a number. An out-of-range or negative value gives an empty string.
			int compIndex = params.getInt( jpegQualityKey );
			if( compIndex == 0 )
				compIndex = 100;
			else if( compIndex > 0 )
			{
				final String[] validCompIndex = StringUtils.split( getRawValue( jpegQualityKey, params ) );

				DebugAssertLog.assertLess( compIndex, validCompIndex.length, messageTable[ 16 ] );

				compIndex = compIndex < validCompIndex.length ? DataConverter.toInt( validCompIndex[ compIndex ] ) : 0;
			}

			return compIndex > 0 ? new WDEntier4( compIndex ) : new WDChaine();
		}

		if( param.equals( gpsKey ) )
		{
			// Missing coordinates default to 0.0; the timestamp is set only when present.
			final WDGeoPosition gpsResult = new WDGeoPosition();

			double latitude;
			String val = params.get( latitudeKey );
			latitude = val != null ? DataConverter.toDouble( val ) : 0.0d;
			gpsResult.setLatitude( latitude );

			double longitude;
			val = params.get( longitudeKey );
			longitude = val != null ? DataConverter.toDouble( val ) : 0.0d;
			gpsResult.setLongitude( longitude );

			double altitude;
			val = params.get( altitudeKey );
			altitude = val != null ? DataConverter.toDouble( val ) : 0.0d;
			gpsResult.setAltitude( altitude );

			if( ( val = params.get( timestampKey ) ) != null )
				gpsResult.setTimestamp( val );

			return gpsResult;
		}

		if( param.equals( pictureSizeKey ) )
		{
			final Size sizes = params.getPictureSize();
			// Returned as width and height separated by a tab.
			return new WDChaine( sizes.width + "\t" + sizes.height );
		}

		if( param.equals( zoomKey ) )
		{
			final String val = params.get( zoomKey );
			return val != null ? new WDEntier4( val ) : new WDChaine();
		}

		if( param.equals( enabledKey ) )
			return new WDBooleen( enabled );

		String paramStringValue = params.get( param );
		if( paramStringValue != null )
		{
			if( paramStringValue == null )
				paramStringValue = "";
		}
		else
			throw new MediaException( MessageFormatter.getMessage( messageTable[ 7 ], param ) );
		return new WDChaine( paramStringValue );
	}

	/**
	 * Returns the supported values for a key as display text, except indexAction, which returns
	 * the fixed text at messageTable[21] without opening the camera.
	 */
	public String getParameterText( String param ) throws MediaException
	{
		if( param.equals( indexAction ) )
			return messageTable[ 21 ];

		openCamera();
		String paramValue = "";
		final Parameters cameraParameters = getCameraParameters();
		paramValue = getRawValue( param, cameraParameters );
		if( param.equals( pictureSizeKey ) )
		{
			paramValue = StringUtils.replace( paramValue, "", "\t" );
			String[] valueList = StringUtils.split( paramValue );
			// Picture sizes are sorted with a ProductComparator built on this controller, then
			// rejoined with messageTable[22] between entries and none before the first.
			Arrays.sort( valueList, new ProductComparator( this ) );
			final StringBuffer buffer = new StringBuffer( paramValue.length() );
			for( int i = 0, iMax = valueList.length; i < iMax; i++ )
			{
				if( i > 0 )
					buffer.append( messageTable[ 22 ] );

				buffer.append( valueList[ i ] );
			}
			paramValue = buffer.toString();
		}
		else
			paramValue = paramValue != null ? StringUtils.replace( paramValue, "", messageTable[ 22 ] ) : "";

		return paramValue;
	}

	/**
	 * Finds the supported-values list for a key. For jpegQualityKey it reads exposureCompKey when
	 * isFlagOn holds and gives an empty string otherwise, which makes findMatchingValue return
	 * null. Other keys try valueSuffix, then prefixSuffix, appended to the key; if both are absent
	 * it throws.
	 */
	private String getRawValue( String param, final Parameters cameraParameters )
			throws MediaException
	{
		String paramValue;

		if( param.equals( jpegQualityKey ) )
			paramValue = isFlagOn( cameraParameters ) ? cameraParameters
					.get( exposureCompKey ) : "";
		else
		{
			paramValue = cameraParameters.get( param + valueSuffix );
			if( paramValue == null )
				paramValue = cameraParameters.get( param + prefixSuffix );
		}

		if( paramValue != null )
		{
			if( paramValue == null )
				paramValue = "";
		}
		else
			throw new MediaException( MessageFormatter.getMessage( messageTable[ 7 ], param ) );

		return paramValue;
	}

	/**
	 * Synchronized with releaseCamera and startPreview. The device is opened only when none is
	 * held, and any exception during opening becomes one MediaException. The orientation listener
	 * is enabled on every call, even when the camera was already open.
	 */
	public final synchronized void openCamera() throws MediaException
	{
		if( camera == null )
		{
			try
			{
				camera = openCameraDevice();

				// A freshly opened device receives the cached parameters, so settings survive a
				// release and reopen.
				if( cameraParameters != null )
					camera.setParameters( cameraParameters );
			}
			catch( Exception e )
			{
				throw new MediaException( MessageFormatter.getMessage( messageTable[ 5 ] ) );
			}
		}

		if( orientationListener == null )
			orientationListener = new SelectionCallback( this, AppManager.getInstance().getContext() );

		orientationListener.enable();
	}

	/**
	 * Base device selection: only the default index exists, so the index is forced to 0 and
	 * Camera.open() is used.
	 */
	protected Camera openCameraDevice()
	{
		DebugAssertLog.assertEquals( currentIndex, defaultIndex, messageTable[ 6 ] );

		currentIndex = defaultIndex;
		return Camera.open();
	}

	public final synchronized void releaseCamera()
	{
		// The preview is stopped before the device is released, so previewing is false and
		// listeners are told before camera becomes null.
		stopPreview();

		if( camera != null )
		{
			camera.release();
			camera = null;
		}

		if( orientationListener != null )
			orientationListener.disable();
	}

	public final void setRestartPreview( boolean restart )
	{
		restartPreview = restart;
	}

	/**
	 * When true, startPreview calls onPreviewStarted after applying parameters and before
	 * attaching the display.
	 */
	private boolean restartPreview = false;

	public int getCameraType()
	{
		return MediaRecorder.VideoSource.CAMERA;
	}
	
	protected boolean needsRestart( Camera camera )
	{
		return false;
	}

	
	/**
	 * Returning false here makes startRecording release any open camera, so the recorder is then
	 * built without setCamera.
	 */
	protected boolean isCameraSupported( Camera camera )
	{
		return false;
	}
	
	/**
	 * Open failures are swallowed, so with no device this does nothing. A zero-width or
	 * zero-height frame is also skipped, leaving previewing unchanged.
	 */
	@SuppressWarnings({ "deprecation" })
	public final synchronized void startPreview( SurfaceHolder surfaceHolder )
	{
		try
		{
			openCamera();
		}
		catch( MediaException e1 )
		{
		}

		if( camera != null )
		{
			final Rect frame = surfaceHolder.getSurfaceFrame();

			if( frame.width() != 0 && frame.height() != 0 )
			{
				final Parameters param = getCameraParameters();

				final Dimension sizePreview = findClosestPreviewSize( frame.width(), frame.height() );

				// A running preview is stopped before its size and format change.
				if( previewing )
					stopPreview();

				if( !DeviceUtils.isKnownDevice( DeviceModel.GALAXY_S4 ) )
					param.setPreviewSize( sizePreview.getWidth(), sizePreview.getHeight() );

				param.setPictureFormat( ImageFormat.JPEG );
				int compIndex = 0;
				// jpegQualityKey is forced to 0 and focus to continuousFocusValue while the
				// preview starts. Once it has started, the original values are written back with a
				// second setParameters call. Example: a stored 3 is sent as 0, then restored to 3.
				if( isFlagOn( param ) )
				{
					final String val = param.get( jpegQualityKey );
					compIndex = DataConverter.toInt( val != null ? val : "" );
					if( compIndex > 0 )
						param.set( jpegQualityKey, 0 );
				}

				final String focusMode = param.get( focusModeKey );
				if( focusMode != null )
				{
					if( !focusMode.equals( continuousFocusValue ) )
						param.set( focusModeKey, continuousFocusValue );
				}

				camera.setParameters( param );

				if( restartPreview )
					onPreviewStarted();

				setDisplayOrientation();

				try
				{
					// A failure to attach the display is logged, and the start is still attempted.
					camera.setPreviewDisplay( surfaceHolder );
				}
				catch( IOException e )
				{
					DebugAssertLog.logError( e.getMessage(), e );
				}
				try
				{
					camera.startPreview();
				}
				catch( Exception e )
				{
					// When the start fails, previewing stays false and the temporary values set
					// above remain in the cached parameters.
					DebugAssertLog.logError( messageTable[ 15 ], e );

					return;
				}

				boolean requiredSetParameter = false;

				if( compIndex != 0 )
				{
					param.set( jpegQualityKey, compIndex );

					requiredSetParameter = true;
				}

				if( focusMode != null && !focusMode.equals( continuousFocusValue ) )
				{
					param.set( focusModeKey, focusMode );
					requiredSetParameter = true;
				}
				if( requiredSetParameter )
					camera.setParameters( param );

				previewing = true;
			}
		}
	}

	protected void onPreviewStarted()
	{
	}

	protected int orientation = -1;

	/**
	 * Shifts orientation by 90 degrees, then rounds to the nearest quarter turn with 45-degree
	 * boundaries. Example: 200 becomes 290, which gives 270; 300 becomes 30, which gives 0. An
	 * orientation of -1 gives 0.
	 */
	protected int computeRotation()
	{
		final int originOrientation = ( orientation != -1 ? orientation + 90 : 0 ) % 360;
		if( originOrientation < 45 )
			return 0;
		else if( originOrientation < 135 )
			return 90;
		else if( originOrientation < 225 )
			return 180;
		else if( originOrientation < 315 )
			return 270;
		else
			return 0;
	}

	/**
	 * On Marshmallow and later, three permissions are requested first, and a refusal becomes a
	 * MediaException with code 101795. The camera is released before the CaptureTask runs. Without
	 * a callback the task runs synchronously: a null or empty result gives "", and componentUID 2
	 * also notifies ImageDecoder. With a callback the task starts asynchronously and "" returns at
	 * once.
	 */
	public String takePicture( int componentUID, CallbackSource cbSource ) throws MediaException
	{
		if( DeviceUtils.isAtLeast( AndroidVersion.MARSHMALLOW ) )
		{
			try
			{
				AppManager.getInstance().requestPermissions( new String[] { messageTable[ 10 ], messageTable[ 12 ], messageTable[ 11 ] } );
			}
			catch( PermissionException e )
			{
				throw new MediaException( e.getMessage(), 101795 );
			}
		}

		// A callback is looked up only when cbSource is non-null and its text is non-empty.
		final WDCallback cb = cbSource != null && !StringUtils.isEmpty( cbSource.toString() ) ? WDCallback.findCallbackFlag( cbSource, -1, true )
				: null;

		final Activity activity = ActivityProvider.getCurrentActivity();
		final long currentTimeStamp = System.currentTimeMillis() / 1000;

		final BackgroundTask captureTask = new CaptureTask( this, cb, componentUID, activity, currentTimeStamp );

		// This local shadows the field and records whether a preview was running before the
		// release.
		final boolean previewing = camera != null && isPreviewing(); 

		try
		{
			releaseCamera();

			if( cb == null )
			{
				captureTask.executeAndWait();

				final String resultImgName = (String) captureTask.getResult();
				if( resultImgName != null )
				{
					if( resultImgName.equals( "" ) )
						return "";

					if( componentUID == 2 )
						ImageDecoder.getInstance().notifyImageSaved( resultImgName, 1, 0 );

					return resultImgName;
				}

				return "";
			}

			captureTask.start2();

			return "";
		}
		catch( Exception e )
		{
			// The error title is chosen by componentUID: messageTable[0] for 2 and messageTable[4]
			// otherwise.
			final String title = componentUID == 2 ? MessageFormatter.getMessage( messageTable[ 0 ] )
					: MessageFormatter.getMessage( messageTable[ 4 ] );

			throw new MediaException( title, e.getMessage() );
		}
		finally
		{
			// Only the camera is reopened here; the preview itself is not restarted.
			if( previewing )
				openCamera();
		}
	}

	/**
	 * A running recording is released first, which restarts the preview on the surface. The
	 * preview is started if it is not running, and the rotation is written when enabled.
	 * PictureTakingTask then runs synchronously with the cached parameters, and the preview is
	 * restarted afterwards whether the capture succeeded or failed.
	 */
	public void capturePhoto( SurfaceHolder surfaceHolder, String dest ) throws MediaException
	{
		if( recorder != null )
			releaseRecorder( recorder, surfaceHolder );

		openCamera();

		if( !isPreviewing() )
			startPreview( surfaceHolder );

		Parameters param = getCameraParameters();
		if( enabled )
		{
			try
			{
				param.set( orientationKey, computeRotation() );

				camera.setParameters( param );
			}
			catch( Exception e )
			{
				// A rejected rotation is only logged, and the capture goes ahead without it.
				DebugAssertLog.logError( messageTable[ 1 ], e );
			}
		}

		ReceiverFlags.clear();

		final BackgroundTask takeTask = new PictureTakingTask( this, dest, param );

		try
		{
			takeTask.executeAndWait();
		}
		catch( Exception e )
		{
			throw new MediaException( MessageFormatter.getMessage( messageTable[ 0 ] ), e.getMessage() );
		}
		finally
		{
			if( surfaceHolder != null )
				startPreview( surfaceHolder );
		}
	}

	/**
	 * Emulators are refused with the same message as an open failure. The MediaRecorder calls
	 * follow its required order: camera and sources, then configureRecorder, limits and output,
	 * preview surface, optional orientation hint, prepare, listeners and start.
	 */
	public void startRecording( SurfaceHolder surfaceHolder, String dest, int maxDuration,
			int maxFrameRate, boolean vignetting ) throws MediaException
	{
		if( AppManager.getInstance().isEmulator() )
			throw new MediaException( MessageFormatter.getMessage( messageTable[ 5 ] ) );

		// The old recorder is released with a null surface, because the preview is started just
		// below.
		if( recorder != null )
			releaseRecorder( recorder, null );

		if( !isPreviewing() )
			startPreview( surfaceHolder );

		boolean success = true;
		ReceiverFlags.clear();
		try
		{
			Camera camera = getCamera();
			if( camera != null && !isCameraSupported( camera ) )
			{
				releaseCamera();
				camera = null;
			}
			
			final File destFile = FileManager.getFile( dest, true );

			recorder = new MediaRecorder();

			if( camera != null )
				recorder.setCamera( camera );
			recorder.setVideoSource( MediaRecorder.VideoSource.CAMERA );
			recorder.setAudioSource( MediaRecorder.AudioSource.MIC );

			HardwareAccelerationManager.getInstance().configureRecorder( recorder, useFallbackFocus() );

			// A frame rate of 0 or less leaves the recorder's default in place.
			if( maxFrameRate > 0 )
				recorder.setVideoFrameRate( maxFrameRate );

			// maxDuration is in seconds: 30 becomes 30000 ms.
			recorder.setMaxDuration( maxDuration * 1000 /* Milliseconds */);
			recorder.setOutputFile( destFile.getPath() );

			recorder.setPreviewDisplay( surfaceHolder.getSurface() );

			// orientationHint is applied only when positive, so 0 keeps the recorder's default.
			if( orientationHint > 0 )
				recorder.setOrientationHint( orientationHint );

			recorder.prepare();
			
			recorder.setOnInfoListener( new RecorderInfoCallback( this, surfaceHolder ) );

			recorder.setOnErrorListener( new RecorderErrorListener2( this, surfaceHolder ) );

			recorder.start();
		}
		catch( Exception e )
		{
			// On failure the recorder is reset, released and cleared so isRecording turns false;
			// the preview is restarted only in that case.
			success = false;

			if( recorder != null )
			{
				recorder.reset();
				recorder.release();
				recorder = null;
			}

			throw new MediaException( MessageFormatter.getMessage( messageTable[ 4 ] ), e.getMessage() );
		}
		finally
		{
			if( !success && surfaceHolder != null )
				startPreview( surfaceHolder );
		}
	}

	
	/**
	 * Releases the recorder without restarting the preview, then releases the camera.
	 */
	final synchronized void stopAllRecording()
	{
		if( recorder != null )
			releaseRecorder( recorder, null );

		releaseCamera();
	}

	/**
	 * Does nothing without a device. It clears the frame callback, stops the preview, clears the
	 * flag and then calls onStarted on each registered listener.
	 */
	public void stopPreview()
	{
		if( camera != null )
		{
			camera.setPreviewCallback( null );

			camera.stopPreview();
			previewing = false;

			if( listeners != null && !listeners.isEmpty() )
			{
				for( final SurfaceListener listener : listeners )
				{
					listener.onStarted();
				}
			}
		}
	}

	/**
	 * Can open the camera through getCameraParameters. It returns null when the parameters or
	 * their preview size are unavailable; otherwise the size comes from the cache, which
	 * startPreview updates.
	 */
	public final Dimension getPreviewSize()
	{
		final Parameters parameters = getCameraParameters();
		final Size nativeSize = parameters != null ? parameters.getPreviewSize() : null;

		return nativeSize != null ? new Dimension( nativeSize.width, nativeSize.height ) : null;
	}

	/**
	 * The base class supports only index 0; any other index throws without changing currentIndex.
	 */
	protected void setCurrentIndex( int index ) throws MediaException
	{
		if( index != 0 )
		{
			final String errorString = MessageFormatter.getMessage( messageTable[ 8 ] );
			throw new MediaException( errorString );
		}
		currentIndex = index;
	}

	/**
	 * Computed by setDisplayOrientation and later passed to the recorder by startRecording.
	 */
	protected int orientationHint = 0;

	/**
	 * Dropping the cache makes the next getCameraParameters read fresh values from the device.
	 */
	protected void resetState()
	{
		cameraParameters = null;
		enabled = true;
	}

	/**
	 * Skipped below FROYO or when no camera is held. The method named by messageTable[24] is
	 * looked up by reflection with one int argument and called with the computed hint. Example: a
	 * rotation of 0 gives 90, and 270 gives (90 - 270 + 360) % 360 = 180. Any reflection failure
	 * is only logged.
	 */
	protected void setDisplayOrientation()
	{
		if( DeviceUtils.getSdkVersion() < AndroidVersion.FROYO.getNumero() || camera == null )
			return;

		try
		{
			final Method displOrientationSetter;
			displOrientationSetter = Camera.class.getMethod( messageTable[ 24 ], Integer.TYPE );

			final Activity activity = ActivityProvider.getCurrentActivity();
			orientationHint = ( 90 - DimensionUtils.getRotationDegrees( activity ) + 360 ) % 360;
			displOrientationSetter.invoke( camera, orientationHint );
		}
		catch( Exception e )
		{
			DebugAssertLog.logError( messageTable[ 23 ], e );
		}
	}

	public static final CameraController getInstance()
	{
		return instance;
	}

	/**
	 * XORs each character in place with one of five values, cycling by index modulo 5, then
	 * returns the interned result; the array passed in is overwritten.
	 */
	private static String decode( char[] arr )
	{
		for( int i = 0, iMax = arr.length; iMax > i; i++ )
		{
			char c = arr[ i ];
			int x;
			switch( i % 5 )
			{
			case 0:
				x = 52;
				break;

			case 1:
				x = 1;
				break;

			case 2:
				x = 75;
				break;

			case 3:
				x = 29;
				break;

			default:
				x = 14;
				break;
			}
			arr[ i ] = (char) ( c ^ x );
		}
		return new String( arr ).intern();
	}

	/**
	 * A one-character string has that character XORed with 14 before decode runs; longer strings
	 * pass through unchanged.
	 */
	private static char[] toChars( String str )
	{
		char[] arr = str.toCharArray();
		if( arr.length == 1 )
			arr[ 0 ] = (char) ( arr[ 0 ] ^ 14 );
		return arr;
	}
}
