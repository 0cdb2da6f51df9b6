/*
 * Static helpers that read device facts from the Android runtime (configuration, build fields,
 * storage, memory, settings), write to Logcat, drive the vibrator and request runtime permissions,
 * reaching the context, system services and resolver through the AppManager singleton. Texts such
 * as config keys, file paths, permission and service names and model names are taken by index from
 * STRINGS, which is filled once while the class initialises, so a wrong index silently selects a
 * different text. Only isRooted keeps state, caching its answer in rooted; the other methods read
 * the device afresh on each call.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtils {
	/**
	 * Each entry goes through toXorChars and then decryptString in declaration order during class
	 * initialisation; methods refer to entries only by position, so inserting or removing an entry
	 * shifts every later index used below.
	 */
	private static final String[] STRINGS = {
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" )),
		DeviceUtils.decryptString( DeviceUtils.toXorChars( "" ))
	};
	
	/**
	 * The first three mirror android.util.Log priorities for use with log; LEVEL_ONE matches none
	 * of the priorities in log's switch, so passing it there would take the default branch, trip a
	 * debug assertion and log at verbose.
	 */
	public static final int LEVEL_VERBOSE                               = Log.VERBOSE;
	public static final int LEVEL_DEBUG                                 = Log.DEBUG;
	public static final int LEVEL_INFO                                  = Log.INFO;
	public static final int LEVEL_ONE								    = 1;

	/**
	 * Tri-state cache for isRooted: null until the first call computes the answer, then reused for
	 * the rest of the process.
	 */
	private static Boolean	rooted	= null;

	public static boolean hasQwertyKeyboard() {
		return Configuration.KEYBOARD_QWERTY == AppManager.getInstance().getResources().getConfiguration().keyboard;
	}

	/**
	 * Looks only at the night bits of uiMode: undefined gives -1, night off gives 2 and night on
	 * gives 1. For example uiMode 0x21 masks to 0x20 and returns 1. The remaining masked value
	 * 0x30 matches no case, so it trips a debug assertion and also returns -1.
	 */
	public static int getUiModeType() {
		final int iMode = AppManager.getInstance().getResources().getConfiguration().uiMode;
		switch( iMode & Configuration.UI_MODE_NIGHT_MASK ) {
			case Configuration.UI_MODE_NIGHT_UNDEFINED:
				return -1;
			case Configuration.UI_MODE_NIGHT_NO:
				return 2;
			case Configuration.UI_MODE_NIGHT_YES:
				return 1;
		}
		DebugAssertLog.alwaysFail( STRINGS[36]);
		return -1;
	}

	public static Platform getPlatform() {
		return Platform.ANDROID;
	}

	/**
	 * Retourne le numéro complet de la version de Android (Ex: "7.0","6.0.1")
	 */
	public static final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static final int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isSupported() {
		return true;
	}

	public static final boolean isDisabled() {
		return false;
	}

	// Decodes an obfuscated string with a rotating 5-value XOR key
	private static String decryptString( char[] s ) {
		for( int i = 0, s_len = s.length; s_len > i; i++ ) {
			final char ch = s[i];
			int random;
			switch( i % 5 ) {
				case 0:
				{
					random = (53);
				}
				break;
				case 1:
				{
					random = (55);
				}
				break;
				case 2:
				{
					random = (104);
				}
				break;
				case 3:
				{
					random = (113);
				}
				break;
				default:
				{
					random = (89);
				}
				break;
			}

			s[i] = (char)((ch ^ random));
		}

		return new String( s ).intern();
	}

	/**
	 * Only a one-character input is altered, its single char XORed with 0x59 before decryptString
	 * applies its own index-0 key; inputs of any other length come back as plain char arrays.
	 */
	private static char[] toXorChars( String s ) {
		char[] res = s.toCharArray();
		if( 1 == res.length ) {
			res[0] ^= 0x59;
		}
		return res;
	}

	/**
	 * The Log tag comes from AppManager's application name, and a null text is replaced so no Log
	 * call receives null. Each known level maps to its own Log method, and ASSERT is written
	 * through Log.println with that priority.
	 */
	private static void log( String pText , int pLevel , boolean pShowAppName ) {
		String sAppName = AppManager.getInstance().getAppName();
		if( pShowAppName ) {
			sAppName += "";
		}
		if( pText == null ) {
			pText = "";
		}
		switch( pLevel ) {
			default:
				// Unknown level: report it, then log as verbose
				DebugAssertLog.alwaysFail( STRINGS[11]);
			case LEVEL_VERBOSE: {
				Log.v( sAppName , pText );
				break;
			}
			case LEVEL_DEBUG: {
				Log.d( sAppName , pText );
				break;
			}
			case LEVEL_INFO: {
				Log.i( sAppName , pText );
				break;
			}
			case Log.WARN: {
				Log.w( sAppName , pText );
				break;
			}
			case Log.ERROR: {
				Log.e( sAppName , pText );
				break;
			}
			case Log.ASSERT: {
				Log.println( Log.ASSERT , sAppName , pText );
				break;
			}
		}

	}

	/**
	 * The first call decides and caches the answer: a lowercased system property read through
	 * ConfigProperties (key STRINGS[7], default STRINGS[8]) that starts with STRINGS[8] or equals
	 * STRINGS[6] means rooted. Otherwise, if the file at STRINGS[3] exists, it is scanned line by
	 * line, and a lowercased line starting with STRINGS[4] and containing STRINGS[8] means rooted.
	 */
	public static final boolean isRooted() {
		if( rooted == null ) {
			String buildTags= ConfigProperties.getString( AppOption.SYSTEM, STRINGS[7], STRINGS[8]).toLowerCase();
			if( buildTags.startsWith(STRINGS[8]) || buildTags.equals( STRINGS[6])) {
				rooted= true;
			}
			else {
				// Set before scanning so that a missing file, no matching line or a read error all
				// leave false cached.
				rooted= false;
				File file= new File(STRINGS[3]);
				if (file.exists()) {
					BufferedReader reader= null;
					try {
						reader= new BufferedReader(new FileReader(file));
						while( true) {
							String line= reader.readLine();
							if( line == null) {
								break;
							}
							line= line.toLowerCase();
							if (line.startsWith( STRINGS[4]) && line.contains( STRINGS[8])) {
								rooted= true;
								break;
							}
						}
					}
					catch( IOException e) {
						DebugAssertLog.logError( STRINGS[5], e);
					}
					finally {
						// Errors on close are ignored because the answer is already decided by
						// then.
						if( reader != null) {
							try {
								reader.close();
							}
							catch( IOException e) {
							}
						}
					}
				}
			}
		}
		return rooted.booleanValue();
	}

	/**
	 * Maps a caller's code to a logger: 2 logs at debug, 3 at assert level through logWtf, 4 at
	 * error through logErrorNoTag, and any other value at info, e.g. logAt(0, m) logs m at info.
	 */
	public static void logAt(int symbol, String msg) {
		switch (symbol) {
			case 2:
				DeviceUtils.logDebug(msg);
				break;
			case 3:
				DeviceUtils.logWtf(msg);
				break;
			case 4:
				DeviceUtils.logErrorNoTag(msg);
				break;
			default:
				DeviceUtils.logInfo(msg);
		}

	}

	public static final void logDebug( String msg ) {
		log( msg , LEVEL_DEBUG , true );
	}

	public static final void logInfo( String msg ) {
		log( msg , LEVEL_INFO , true );
	}

	public static final void logWarn( String msg ) {
		log( msg , Log.WARN , true );
	}

	public static final void logWtf( String msg ) {
		log( msg , Log.ASSERT , true );
	}

	/**
	 * Differs from logErrorNoTag only in passing false as pShowAppName to log.
	 */
	public static final void logError( String msg ) {
		log( msg , Log.ERROR , false );
	}

	public static final void logErrorNoTag( String msg ) {
		log( msg , Log.ERROR , true );
	}

	/**
	 * Sizes the volume holding getExternalStorageDir(), which can first request storage
	 * permissions and throw FileException; a null or missing directory gives 0.
	 */
	public static final long getStorageSize( int pType ) throws FileException {
		long iSize = 0;
		File fExternalDir = DeviceUtils.getExternalStorageDir();
		if( fExternalDir != null && fExternalDir.exists() ) {
			final StatFs statFs = new StatFs( fExternalDir.getPath() );
			// 4: total size, otherwise available size
			if( pType == 4 ) {
				// The cast to long comes before the multiply so the product cannot overflow int:
				// 2,000,000 blocks of 4096 bytes are 8,192,000,000 bytes, far above 2,147,483,647.
				iSize = (long)statFs.getBlockCount() * statFs.getBlockSize();
			} else {
				iSize = (long)statFs.getAvailableBlocks() * statFs.getBlockSize();
			}
		}
		return iSize;
	}

	/**
	 * Free bytes for apps on the internal data partition. From API 18 (JELLY_BEAN_MR2) the long
	 * getters exist; older releases only have the int ones, whose results are widened into the
	 * long locals before multiplying, so the product is computed in long on both paths.
	 */
	public static long getDataAvailableSize() {
		StatFs stat = new StatFs( Environment.getDataDirectory().getPath() );

		long blockSize;
		long availableBlocks;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		}
		else
		{
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}

		return blockSize * availableBlocks;
	}

	/**
	 * Same version split as getDataAvailableSize, but counts every block, giving the partition's
	 * total size in bytes.
	 */
	public static long getTotalDataSize() {
		StatFs stat = new StatFs( Environment.getDataDirectory().getPath() );
		long blockSize;
		long blocks;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			blockSize = stat.getBlockSizeLong();
			blocks = stat.getBlockCountLong();
		}
		else
		{
			blockSize = stat.getBlockSize();
			blocks = stat.getBlockCount();
		}

		return blockSize * blocks;
	}

	/**
	 * Wraps the duration in a one-element array so vibrate takes its single-duration branch, e.g.
	 * vibrateFor(200) vibrates for 200 ms.
	 */
	public static final void vibrateFor( int pDuration ) {
		vibrate( new long[]{ pDuration } );
	}

	public static final void vibrate( long[] pPattern ) {
		final AppManager app = AppManager.getInstance();
		Context context = app.getContext();
		// Don't actually trigger vibrator if user revoked that permission.
		if( context.checkCallingOrSelfPermission( STRINGS[35]) != PackageManager.PERMISSION_GRANTED ) {
			return;
		}
		// A missing vibrator service is skipped silently.
		Vibrator vibrator = (Vibrator)app.getSystemServiceOf( STRINGS[34]);
		if( vibrator != null ) {
			// One element is a plain duration in milliseconds; a longer array is a pattern of
			// alternating off and on durations, starting with a delay, played once because repeat
			// index -1 disables looping.
			if( pPattern.length == 1 ) {
				vibrator.vibrate( pPattern[0] );
			} else {
				vibrator.vibrate( pPattern , -1 );
			}
		}
	}

	/**
	 * Both bounds are inclusive: on API 23, isSdkAtLeast(23) and isSdkAtMost(23) are both true.
	 */
	public static final boolean isSdkAtLeast( int sdk ) {
		return getSdkVersion() >= sdk;
	}

	public static final boolean isSdkAtMost( int sdk ) {
		return getSdkVersion() <= sdk;
	}

	/** Répertoire du stockage partagé de l'appareil. */
	public static final File getStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public static final int getApiLevel() {
		return getSdkVersion();
	}

	/**
	 * Alias of isAtLeastVersion, which compares the running SDK level with version.getNumero()
	 * inclusively.
	 */
	public static final boolean isAtLeast( AndroidVersion version ) {
		return isAtLeastVersion( version );
	}

	public static final boolean isAtLeastVersion( AndroidVersion version ) {
		return isSdkAtLeast( version.getNumero() );
	}

	/**
	 * Exact, case-sensitive string tests against build fields: Build.MODEL alone for three cases,
	 * Build.MODEL together with Build.BRAND for three more, and the combined getDeviceName() for
	 * BUILD_NEXUS_ONE. Any DeviceModel without a case returns false.
	 */
	public static final boolean isKnownDevice( DeviceModel model ) {
		switch( model ) {
			case BUILD_NEXUS_ONE:
				return getDeviceName().equals( STRINGS[47]);
			case MODEL_IMO_QTAB:
				return Build.MODEL.equals( STRINGS[45]);
			case MODEL_MI3W_XIAOMI:
				return Build.MODEL.equals( STRINGS[44]);
			case MODEL_SAMSUNG_NOTE_II:
				return Build.MODEL.equals( STRINGS[46]);
			case MODEL_SAMSUNG_S3: {
				if( Build.MODEL.equals( STRINGS[41]) && Build.BRAND.equals( STRINGS[40]) ) {
					return true;
				}
				return false;
			}
			case MODEL_SAMSUNG_TAB3: {
				if( Build.MODEL.equals( STRINGS[43]) && Build.BRAND.equals( STRINGS[48]) ) {
					return true;
				}
				return false;
			}
			case MODEL_SAMSUNG_S4: {
				if( Build.MODEL.equals( STRINGS[42]) && Build.BRAND.equals( STRINGS[40]) ) {
					return true;
				}
				return false;
			}
			default: {
				return false;
			}
		}
	}

	/**
	 * Concatenates the STRINGS[29] prefix and the release string from getOsVersion, e.g. the
	 * prefix followed by 7.0.
	 */
	public static String getUserAgent() {
		return STRINGS[29] + getOsVersion();
	}

	/**
	 * Class.forName also initialises the class when it is found; only ClassNotFoundException is
	 * turned into false, so linkage or initialisation errors propagate.
	 */
	public static final boolean isClassAvailable() {
		try {
			Class.forName( STRINGS[10]);
			return true;
		} catch( ClassNotFoundException e ) {
			return false;
		}
	}

	/**
	 * Concatenates Build.BRAND, Build.PRODUCT and Build.DEVICE in that order; isKnownDevice
	 * compares against this full string.
	 */
	public static final String getDeviceName() {
		return new StringBuffer().append( Build.BRAND ).append( "" ).append( Build.PRODUCT ).append( "" ).append( Build.DEVICE ).toString();
	}

	/**
	 * Maps the external storage state to 1 when it equals STRINGS[0], 2 when it equals STRINGS[1],
	 * otherwise 0; calling equals on the table entry means a null state just gives 0.
	 */
	@Deprecated
	public static final int getExternalStorageStatus() {
		int s = 0;// inconnu
		final String state = Environment.getExternalStorageState();
		if( STRINGS[0].equals( state ) ) {
			s = 1;// OK
		} else if( STRINGS[1].equals( state ) ) {
			s = 2;
		}

		return s;
	}

	/**
	 * On Android 6.0 (MARSHMALLOW) and later, storage access needs runtime permissions, so
	 * STRINGS[32] and STRINGS[33] are requested first and a refusal becomes a FileException with
	 * code 101794 and the refusal message. Earlier versions go straight to the shared storage
	 * directory.
	 */
	public static final File getExternalStorageDir() throws FileException {
		if( DeviceUtils.isAtLeastVersion( AndroidVersion.MARSHMALLOW ) ) {
			try {
				AppManager.getInstance().requestPermissions( new String[]{ STRINGS[32] , STRINGS[33] } );
			} catch( PermissionException e ) {
				throw new FileException( 101794 , e.getMessage() );
			}
		}
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Groups API levels by release family so maintenance levels share a name: ECLAIR, ECLAIR_0_1
	 * and ECLAIR_MR1 (5, 6 and 7) all return STRINGS[19]. Unlisted levels, such as 1, 2 or
	 * anything above R (30), fall back to STRINGS[18].
	 */
	public static final String getAndroidVersionName( int sdk ) {
		switch( sdk ) {
			case Build.VERSION_CODES.CUPCAKE:
				return STRINGS[20];
			case Build.VERSION_CODES.DONUT:
				return STRINGS[22];
			case Build.VERSION_CODES.ECLAIR:
			case Build.VERSION_CODES.ECLAIR_0_1:
			case Build.VERSION_CODES.ECLAIR_MR1:
				return STRINGS[19] ;
			case Build.VERSION_CODES.FROYO:
				return STRINGS[14];
			case Build.VERSION_CODES.GINGERBREAD:
			case Build.VERSION_CODES.GINGERBREAD_MR1:
				return STRINGS[13];
			case Build.VERSION_CODES.HONEYCOMB:
			case Build.VERSION_CODES.HONEYCOMB_MR1:
			case Build.VERSION_CODES.HONEYCOMB_MR2:
				return STRINGS[28];
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
				return STRINGS[15];
			case Build.VERSION_CODES.JELLY_BEAN:
			case Build.VERSION_CODES.JELLY_BEAN_MR1:
			case Build.VERSION_CODES.JELLY_BEAN_MR2:
				return STRINGS[23];
			case Build.VERSION_CODES.KITKAT:
			case Build.VERSION_CODES.KITKAT_WATCH:
				return STRINGS[27];
			case Build.VERSION_CODES.LOLLIPOP:
			case Build.VERSION_CODES.LOLLIPOP_MR1:
				return STRINGS[24];
			case Build.VERSION_CODES.M:
				return STRINGS[26];
			case Build.VERSION_CODES.N:
			case Build.VERSION_CODES.N_MR1:
				return STRINGS[21];
			case Build.VERSION_CODES.O:
			case Build.VERSION_CODES.O_MR1:
				return STRINGS[12];
			case Build.VERSION_CODES.P:
				return STRINGS[16];
			case Build.VERSION_CODES.Q:
				return STRINGS[17];
			case Build.VERSION_CODES.R:
				return STRINGS[25];
		}
		return STRINGS[18];
	}

	public static final String getCurrentVersionName() {
		return getAndroidVersionName( getSdkVersion() );
	}

	/**
	 * Uses the same screen-diagonal test as isTablet: true once DimensionUtils reports 7.0 inches
	 * or more.
	 */
	public static final boolean isAndroid7OrLater() {
		return DimensionUtils.getScreenDiagonalInches() >= 7.0;
	}

	/** Vrai sur une tablette (écran de 7 pouces ou plus). */
	public static final boolean isTablet() {
		return DimensionUtils.getScreenDiagonalInches() >= 7.0;
	}

	// Checks whether the primary CPU ABI contains STRINGS[2]
	public static final boolean isCpuAbiMatching() {
		// From Lollipop on, SUPPORTED_ABIS[0] is the preferred ABI; older releases only expose
		// Build.CPU_ABI. The test is a substring match, so any ABI name containing STRINGS[2]
		// counts.
		if( isAtLeastVersion( AndroidVersion.LOLLIPOP ) ) {
			return Build.SUPPORTED_ABIS[0].contains( STRINGS[2]);
		}
		return Build.CPU_ABI.contains( STRINGS[2]);
	}

	/**
	 * Requests the permission STRINGS[31] first and rethrows a refusal as WDException with its
	 * message. From Oreo on the id comes from getImei, earlier from getDeviceId; with no telephony
	 * service it returns an empty string.
	 */
	public static final String getDeviceId() throws WDException {
		try {
			AppManager.getInstance().requestPermissions( new String[]{ STRINGS[31] } );
		} catch( PermissionException e ) {
			throw new WDException( e.getMessage() );
		}

		final TelephonyManager telephonyManager = (TelephonyManager)AppManager.getInstance().getSystemServiceOf( STRINGS[30] );

		return telephonyManager != null ? (DeviceUtils.isAtLeastVersion( AndroidVersion.OREO) ? telephonyManager.getImei() : telephonyManager.getDeviceId()) : "";
	}

	public static final int getPid() {
		return android.os.Process.myPid();
	}

	/**
	 * From Jelly Bean (API 16), where MemoryInfo.totalMem exists, the total comes from
	 * ActivityManager in bytes. Earlier releases read the first line of the file at STRINGS[39],
	 * split it on STRINGS[38], log each field at info with the whole line as tag, and multiply the
	 * second field by 1024, e.g. 2048 gives 2,097,152. An IOException leaves 0.
	 */
	public static final long getTotalMemory() {
		long totalMemory = 0;
		if( isAtLeastVersion( AndroidVersion.JELLY_BEAN ) ) {
			ActivityManager manager = (ActivityManager)AppManager.getInstance().getSystemServiceOf( STRINGS[37] );
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			manager.getMemoryInfo( mi );
			totalMemory = mi.totalMem;
		} else {
			String path = STRINGS[39];
			String value = null;
			BufferedReader br = null;
			try {
				FileReader fr = new FileReader( path );
				br = new BufferedReader( fr , 8192 );
				value = br.readLine();
				String[] array = value.split( STRINGS[38]);
				for( String aStr : array ) {
					Log.i( value , aStr + "\t");
				}
				totalMemory = Integer.valueOf( array[1]) * 1024;
				br.close();
			} catch( IOException ex ) {
			} finally {
				// Le fileReader est fermé en fermant le buffer
				StreamUtils.close( br );
			}
		}
		return totalMemory;
	}

	/**
	 * Returns normally when Google Play services report SUCCESS. Otherwise it throws a WDException
	 * carrying the library's error text and status code, unless the error is user-resolvable and
	 * DialogProvider.isButtonAvailable accepts the status and text, in which case it returns
	 * without throwing.
	 */
	public static final void checkGooglePlayServices() throws WDException {
		final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( AppManager.getInstance().getContext() );
		if( ConnectionResult.SUCCESS != status ) {
			final String error = GoogleApiAvailability.getInstance().getErrorString( status );
			if( !GoogleApiAvailability.getInstance().isUserResolvableError( status ) || !DialogProvider.getInstance().isButtonAvailable( status , error ) ) {
				throw new WDException( error , status );
			}
		}
	}

	/**
	 * Reads the system setting named STRINGS[9] through AppManager's ContentResolver; a missing
	 * resolver and an unset setting both give an empty string instead of null.
	 */
	public static final String getSystemSettingString(  ) {
		ContentResolver resolver= AppManager.getInstance().getResolver();
		if( resolver == null) {
			return "";
		}
		String s= Settings.System.getString( resolver, STRINGS[9]);
		return (s == null) ? "" : s;
	}
}
