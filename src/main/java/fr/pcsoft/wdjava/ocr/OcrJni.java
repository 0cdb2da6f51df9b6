/*
 * Bridges OCR work to native code through WDJNIHelper. Loading the class decodes six file and key
 * names, extracts the engine, language and dictionary files into a private directory when the app
 * version changes, and hands that directory to the native side through getSetting. Recognition
 * turns a loaded image, or each frame of a multi-frame image, into a WDImageJNI before the native
 * call. The native handle arrays returned for polygons and text blocks are wrapped in
 * one-dimension WDTableauSimple arrays.
 */
package fr.pcsoft.wdjava.ocr;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.ResourceFiles;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.ui.dessin.PolygoneElementFactory;
import fr.pcsoft.wdjava.ui.dessin.WDImageJNI;
import fr.pcsoft.wdjava.ui.dessin.WDPolygone;
import fr.pcsoft.wdjava.ui.image.ContentCallback;
import fr.pcsoft.wdjava.ui.image.SelectionChangeCallback;
import fr.pcsoft.wdjava.ui.image.drawable.MultiFrameDrawable;

import java.io.File;

public class OcrJni {

	/**
	 * These six names are decoded once at class load from strings run through prepareKey and
	 * decodeText.
	 */
	private static final String engineFileName;
	private static final String languageFileName;
	private static final String dictionaryFileName;
	private static final String versionPrefKey;
	private static final String tempDirName;
	private static final String errorMessage;

	static {
		errorMessage = decodeText( prepareKey("") );
		tempDirName = decodeText( prepareKey("") );
		languageFileName = decodeText( prepareKey("") );
		versionPrefKey = decodeText( prepareKey("") );
		dictionaryFileName = decodeText( prepareKey("") );
		engineFileName = decodeText( prepareKey("") );
 
		synchronized ( OcrJni.class ) {
			try {
				final AppManager appManager = AppManager.getInstance();
				final File filesDir = appManager.getContext().getFilesDir();
				File dataDir = new File( filesDir, tempDirName );
				// mkdir returns false when the directory already exists; that result is ignored,
				// so a later run reuses the same directory.
				dataDir.mkdir();
				String path = dataDir.getPath();
				// The stored version is compared with this versionCode to decide whether the
				// resource files need extracting again.
				int versionCode = appManager.getPackageInfo2().versionCode;
				SharedPreferences preferences = appManager.getAppPreferences();
				// Extract the data files again when the application version changed
				if ( preferences.getInt( versionPrefKey, 0 ) != versionCode ) {
					// A missing key reads as 0, so a first run extracts the files unless
					// versionCode is itself 0.
					ResourceFiles.extract( engineFileName, path, true );
					ResourceFiles.extract( languageFileName, path, true );
					ResourceFiles.extract( dictionaryFileName, path, true );

					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt( versionPrefKey, versionCode );
					// The version is stored only after all three extracts succeed, because an
					// exception from any of them skips this step; commit writes synchronously.
					editor.commit();
				}
				// The native side gets the data directory path even when nothing was extracted on
				// this run.
				getSetting( path );
			} catch ( Exception exception ) {
				// Failures are logged, not rethrown, so loading the class still completes.
				DebugAssertLog.logError( decodeText( prepareKey("") ), exception );
			}
		}
	}

	public static void releaseEngine() throws WDJNIException {
		WDJNIHelper.callVoid( 79, 6 );
	}

	public static String recognizeText( WDObjet image, WDObjet parameter ) throws WDJNIException {
		ContentCallback options = SelectionChangeCallback.createOptions();
		// Asking for all frames is what lets a multi-frame image come back as a
		// MultiFrameDrawable.
		options.loadAllFrames = true;
		Drawable drawable = SelectionChangeCallback.loadDrawable( image, options );
		WDImageJNI[] nativeImages;
		if ( ( drawable instanceof BitmapDrawable ) ) {
			nativeImages = new WDImageJNI[] { new WDImageJNI( ( (BitmapDrawable) drawable ).getBitmap() ) };
		} else if ( ( drawable instanceof MultiFrameDrawable ) ) {
			MultiFrameDrawable multiFrame = (MultiFrameDrawable) drawable;
			int i = multiFrame.getFrameCount();
			nativeImages = new WDImageJNI[i];
			for ( int j = 0; j < i; j++ ) {
				// Selecting each frame in turn changes the drawable's current frame, so after the
				// loop it is left on the last one.
				multiFrame.selectFrame( j, false );
				nativeImages[j] = new WDImageJNI( ( (MultiFrameDrawable) drawable ).getCurrentBitmap() );
			}
		} else {
			// Any drawable that is neither a bitmap nor a multi-frame drawable is rejected.
			throw new WDJNIException( MessageFormatter.format( errorMessage ) );
		}
		StringBuilder builder = new StringBuilder();
		// There is one native call per image, and the results are joined with no separator; a
		// three-frame image makes three calls. The parameter is passed only when it is not null.
		for ( WDImageJNI nativeImage : nativeImages ) {
			if ( parameter != null )
				builder.append( WDJNIHelper.callString( 79, 0, nativeImage, parameter ) );
			else
				builder.append( WDJNIHelper.callString( 79, 0, nativeImage ) );
		}
		return builder.toString();
	}

	public static WDObjet getPolygones( WDObjet image ) throws WDJNIException {
		long[] handles = WDJNIHelper.callLongArray( 79, 4, new WDImageJNI( image ) );
		int[] bounds = new int[1];
		bounds[0] = 0;
		final PolygoneElementFactory polygoneAllocator = new PolygoneElementFactory();
		// The array starts with one dimension of size 0 and grows with each add; with no handles
		// it stays empty.
		final WDTableauSimple dim1 = new WDTableauSimple( 1, bounds, 0, polygoneAllocator );
		for ( long l : handles )
			dim1.add( new WDPolygone( l ), 1 );
		return dim1;
	}

	public static WDObjet getTextBlocks( WDObjet image ) throws WDJNIException {
		// Same pattern as getPolygones, with a different native function number and WDOCRBlocTexte
		// wrappers.
		long[] handles = WDJNIHelper.callLongArray( 79, 3, new WDImageJNI( image ) );
		int[] bounds = new int[1];
		bounds[0] = 0;
		final BlocTexteElementFactory textbBlockAllocator = new BlocTexteElementFactory();
		final WDTableauSimple dim1 = new WDTableauSimple( 1, bounds, 0, textbBlockAllocator);
		for ( long l : handles )
			dim1.add( new WDOCRBlocTexte( l ), 1 );
		return dim1;
	}

	public static String getSetting( String path ) throws WDJNIException {
		return WDJNIHelper.callString( 79, 1, path );
	}

	public static void loadLanguage( String language ) throws WDJNIException {
		WDJNIHelper.callVoid( 79, 5, language );
	}

	public static void setOption( WDOCROption option ) throws WDJNIException {
		WDJNIHelper.callVoid( 79, 2, option.getIdentifiantJNI() );
	}

	public static String getEngineVersion() throws WDJNIException {
		// Uses the same number pair as getSetting but passes no path.
		return WDJNIHelper.callString( 79, 1 );
	}
	
	/*
	 * Décodage des chaînes de caractères
	 */
	private static String decodeText(char[] chars) {
		int len = chars.length;
		// Each char is XORed in place with one of five key chars picked by its index modulo 5; the
		// decoded string is interned.
		for(int i = 0; len > i ; i++) {
			char key;
			switch( i % 5 ) {
			case 0:
				key = 'p';
				break;
			case 1:
				key = 0x001d;
				break;
			case 2:
				key = 'U';
				break;
			case 3:
				key = 'E';
				break;
			default:
				key = 'j';
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static char[] prepareKey( final String keyStr) {
		final char[] chars = keyStr.toCharArray();
		// A one-char input gets an extra XOR with 106 before decoding, while longer or empty
		// inputs are returned unchanged.
		if( chars.length == 1 )
			chars[0] = (char)(chars[0] ^ 106);
		return chars;
	}

}
