/*
 * Runs periodic background location fixes and reports them to two script callbacks. start records
 * a one-shot status callback, checks permissions and Google Play services, stores an enabled flag
 * in the app preferences and schedules a fix at once. scheduleNextFix uses JobScheduler with
 * LocationService from Oreo on; on older systems it sets a wake-up alarm whose AlarmReceiver
 * starts LocationServicePreOreo. Each service passes itself as TrackerHost to one LocationTracker
 * and ends when onFinished is called. The preferences hold the shared state that clearTracking
 * removes. dispatchPosition forwards each fix to the position callback.
 */
package fr.pcsoft.wdjava.geo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.legacy.content.WakefulBroadcastReceiver;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * All members used from outside are static; an instance holds no state.
 */
public class WDGeoTracking {

	/**
	 * The seven keys below name the values kept in the app preferences between fixes, and
	 * clearTracking removes every one of them.
	 */
	private static final String savedLatitudeKey = decodeChars(toCharsForDecoding(""));
	private static final String savedLongitudeKey = decodeChars(toCharsForDecoding(""));
	private static final String savedPositionKey = decodeChars(toCharsForDecoding(""));
	private static final String lastTimeKey = decodeChars(toCharsForDecoding(""));
	private static final String lastErrorKey = decodeChars(toCharsForDecoding(""));
	private static final String trackingEnabledKey = decodeChars(toCharsForDecoding(""));
	private static final String savedDirectionKey = decodeChars(toCharsForDecoding(""));
	/**
	 * A fixed id lets cancel(JOB_ID) drop the pending job before a new one is scheduled, so at
	 * most one job is waiting.
	 */
	private static final int JOB_ID = 1000;
	/**
	 * Entries 3 and 6 are not log text: scheduleNextFix passes them as system-service names for
	 * the job scheduler and the alarm manager. Entry 0 is the prefix that logDebug adds to every
	 * message.
	 */
	private static final String[] logMessages = {
			decodeChars(toCharsForDecoding("")), decodeChars(toCharsForDecoding("")),
			decodeChars(toCharsForDecoding("")), decodeChars(toCharsForDecoding("")),
			decodeChars(toCharsForDecoding("")), decodeChars(toCharsForDecoding("")),
			decodeChars(toCharsForDecoding("")), decodeChars(toCharsForDecoding("")),
			decodeChars(toCharsForDecoding("")), decodeChars(toCharsForDecoding("")) };
	private static boolean debugEnabled = false;

	static {
		// Read once when the class is initialized and false by default. When it is false, logDebug
		// writes nothing.
		debugEnabled = ConfigProperties.getBoolean(AppOption.DEBUG,
				decodeChars(toCharsForDecoding("")), false);
	}

	public WDGeoTracking() {
		super();
	}

	public static void start(CallbackSource p_evenement) {

		// A status callback still pending from an earlier start is reset and replaced, so only the
		// latest start receives the result.
		if (statusCallback != null) {
			statusCallback.reset();
		}

		logDebug(logMessages[9]);

		final AppManager am = AppManager.getInstance();
		statusCallback = WDCallback.findCallbackFlag(p_evenement, -1,
				true);

		final SharedPreferences.Editor lEditor = am.getAppPreferences().edit();
		// The enabled flag is put only after both checks pass, so a failing check leaves it unset.
		// If scheduleNextFix throws after the flag is put, both the flag and the error are
		// committed, and isTrackingEnabled then throws.
		try {
			am.requestPermissionsIfNeeded( false );
			DeviceUtils.checkGooglePlayServices();
			lEditor.putBoolean(trackingEnabledKey, true);
			scheduleNextFix(0);
		} catch (Exception e) {
			final String message = e.getMessage();
			logDebug(logMessages[8], message);
			lEditor.putString(lastErrorKey, message);
			// Reports the failure as false plus the exception message; this consumes the status
			// callback.
			dispatchStatus(false, message);
		} finally {
			// Committed in finally, so the flag or the error is saved on either path.
			lEditor.commit();
		}
	}

	// Uses JobScheduler from Oreo on, an alarm before
	static void scheduleNextFix(float delayInMinutes) {

		// Delays convert as Math.round(delay * 60000f): start passes 0 (0 ms), BootReceiver 1
		// (60000 ms), ScheduledFixTask 10 (600000 ms).
		logDebug(logMessages[5]);

		if (DeviceUtils.isAtLeastVersion(AndroidVersion.OREO)) {
			final JobScheduler jobScheduler = (JobScheduler)AppManager.getInstance().getSystemServiceOf(logMessages[3]);
			// If the service lookup returns null, nothing is scheduled and no error is raised.
			if( jobScheduler != null ) {
				jobScheduler.cancel(JOB_ID);

				final ComponentName serviceName = new ComponentName(AppManager.getInstance().getContext(),
						LocationService.class);
				final JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,
						serviceName);
				final long value = Math.round(delayInMinutes * 60000f);
				// The minimum latency only sets the earliest start; the system may run the job
				// later.
				builder.setMinimumLatency(value);
				logDebug(logMessages[2], String.valueOf(value));
				jobScheduler.schedule(builder.build());
			}
		} else {
			final Context context = AppManager.getInstance().getContext();
			final AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(logMessages[6]);
			// Request code 0 and the same target Intent give an equivalent PendingIntent on every
			// call, so a new alarm replaces the pending one instead of adding another.
			final PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context,
					AlarmReceiver.class), 0);
			final long value = Math.round(delayInMinutes * 60000f);
			logDebug(logMessages[4], String.valueOf(value));
			// Every branch uses an elapsed-realtime wake-up alarm at now + value. Marshmallow and
			// later use setExactAndAllowWhileIdle so the alarm still fires in Doze, KitKat uses
			// setExact, and older levels use set.
			if (DeviceUtils.isAtLeastVersion(AndroidVersion.MARSHMALLOW)) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime() + value, alarmIntent);
			} else if (DeviceUtils.isAtLeastVersion(AndroidVersion.KIT_KAT)) {
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
						+ value, alarmIntent);
			} else {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + value,
						alarmIntent);
			}
		}
	}

	/**
	 * Removes every stored key and commits synchronously. It cancels no job or alarm already
	 * scheduled and leaves both callbacks in place.
	 */
	public static void clearTracking() {
		logDebug(logMessages[1]);
		final AppManager am = AppManager.getInstance();
		final SharedPreferences.Editor lEditor = am.getAppPreferences().edit();
		lEditor.remove(trackingEnabledKey);
		lEditor.remove(savedPositionKey);
		lEditor.remove(lastErrorKey);
		lEditor.remove(savedLatitudeKey);
		lEditor.remove(savedLongitudeKey);
		lEditor.remove(lastTimeKey);
		lEditor.remove(savedDirectionKey);
		lEditor.commit();
	}

	public static void setPositionCallback(CallbackSource p_evenement) {
		if (positionCallback != null) {
			positionCallback.reset();
		}
		// Unlike the status callback, this one is kept after use: dispatchPosition never clears
		// it, and only a later call here replaces it.
		positionCallback = WDCallback.findCallbackChecked(p_evenement,
				-1, 3);
	}

	/**
	 * Returns true only when the flag is set, no error is stored and a last time other than 0 is
	 * recorded. A non-empty stored error is thrown as GeoException carrying that text. Example:
	 * flag true, error empty, time 0 gives false.
	 */
	public static boolean isTrackingEnabled() throws GeoException {
		final AppManager am = AppManager.getInstance();
		final SharedPreferences lPrefs = am.getAppPreferences();
		final boolean bTrackingStarted = lPrefs.getBoolean(trackingEnabledKey, false);
		if (bTrackingStarted) {
			String strError = lPrefs.getString(lastErrorKey, "");
			if (!StringUtils.isEmpty(strError)) {
				throw new GeoException(strError);
			}

			final long nLastTrackingTime = lPrefs.getLong(lastTimeKey, 0);
			return (nLastTrackingTime != 0);
		}
		return false;
	}

	/**
	 * Formats p_strArgs into p_strMessage with StringUtils.format and adds the prefix; the
	 * formatting is skipped when debug is off.
	 */
	static void logDebug(String p_strMessage, String... p_strArgs) {
		if (debugEnabled) {
			DeviceUtils.logDebug(logMessages[0] + StringUtils.format(p_strMessage, p_strArgs));
		}
	}

	//----------------------------------------------------------------------------------------------------------------------------------------------------------------------//
	//
	//																PARTIE: Statut et positionnement
	//
	//----------------------------------------------------------------------------------------------------------------------------------------------------------------------//

	private static WDCallback statusCallback = null;
	/**
	 * statusCallback, above, is cleared after its first dispatch, while this one persists.
	 */
	private static WDCallback positionCallback = null;

	/**
	 * Returns whether a status callback was present. The finally clears it even if execute throws,
	 * so each start reports at most once, and a second call returns false.
	 */
	static boolean dispatchStatus(boolean p_bSucces, String p_strMessage) {
		if (statusCallback != null) {
			try {
				statusCallback
						.execute(new WDObjet[] { new WDBooleen(p_bSucces), new WDChaine(p_strMessage) });
			} finally {
				statusCallback.reset();
				statusCallback = null;
			}
			return true;
		}
		return false;
	}

	/**
	 * Wraps the Location in a WDGeoPosition and passes it as the only argument; without a callback
	 * nothing happens.
	 */
	static void dispatchPosition(Location p_pos) {
		if (positionCallback != null) {
			logDebug(logMessages[7]);
			positionCallback.execute(new WDObjet[] { new WDGeoPosition(p_pos) });
		}
	}

	/**
	 * Schedules a fix one minute after receiving a broadcast. It does not read the enabled flag
	 * itself; the service started later does.
	 */
	public static final class BootReceiver extends BroadcastReceiver {
		private static final String logTag = decodeChars(toCharsForDecoding(""));

		public BootReceiver() {
			super();
		}

		@Override
		public void onReceive(Context p_context, Intent p_intent) {
			logDebug(logTag);
			scheduleNextFix(1.f);
		}

		// Decodes an obfuscated string literal
		private static String decodeChars(char[] src) {
			// Same in-place scheme as the outer decodeChars, but with this class's own five XOR
			// values.
			int len = src.length;
			for (int i = 0 ; len > i ; i++) {
				char c = src[i];
				int m = (i % 5);
				switch (m) {
					case 0:
						c ^= 0x76;
						break;
					case 1:
						c ^= 0x71;
						break;
					case 2:
						c ^= 0x28;
						break;
					case 3:
						c ^= 0x6b;
						break;
					case 4:
						c ^= 0x26;
						break;
				}
				src[i] = c;
			}
			return new String(src).intern();
		}

		private static char[] toCharsForDecoding(String src) {
			char[] dest = src.toCharArray();
			// Only a one-character input gets this extra XOR with the index-4 value.
			if (dest.length == 1) {
				dest[0] ^= 0x26;
			}
			return dest;
		}
	}

	//----------------------------------------------------------------------------------------------------------------------------------------------------------------------//
	//
	//																PARTIE: Gestion dela synchronisation périodique
	//
	//----------------------------------------------------------------------------------------------------------------------------------------------------------------------//

	public static final class AlarmReceiver extends WakefulBroadcastReceiver {
		/**
		 * Entry 0 is used as a preference key for the enabled flag and entry 1 as a log format.
		 */
		private static final String[] logTags = { decodeChars(toCharsForDecoding("")),
				decodeChars(toCharsForDecoding("")) };

		public AlarmReceiver() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The service is started only when the flag read under logTags[0] is true; with no
			// stored value it defaults to false. startWakefulService keeps the device awake while
			// the service starts.
			final SharedPreferences lPrefs = AppManager.getInstance().getAppPreferences();
			final boolean bTrackingEnabled = lPrefs.getBoolean(logTags[0], false);
			logDebug(logTags[1], String.valueOf(bTrackingEnabled));
			if (bTrackingEnabled) {
				//------------------------------------------------------------
				// Lancer un traqueur de position
				Intent service = new Intent(context, LocationServicePreOreo.class);
				startWakefulService(context, service);
			}
		}

		// Decodes an obfuscated string literal
		private static String decodeChars(char[] src) {
			int len = src.length;
			for (int i = 0 ; len > i ; i++) {
				char c = src[i];
				int m = (i % 5);
				switch (m) {
					case 0:
						c ^= 0x28;
						break;
					case 1:
						c ^= 0x1f;
						break;
					case 2:
						c ^= 0x3c;
						break;
					case 3:
						c ^= 0x65;
						break;
					case 4:
						c ^= 0x7e;
						break;
				}
				src[i] = c;
			}
			return new String(src).intern();
		}

		private static char[] toCharsForDecoding(String src) {
			char[] dest = src.toCharArray();
			if (dest.length == 1) {
				dest[0] ^= 0x7e;
			}
			return dest;
		}
	}

	//----------------------------------------------------------------------------------------------------------------------------------------------------------------------//
	//
	//																PARTIE: Gestion des traqueurs de position
	//
	//----------------------------------------------------------------------------------------------------------------------------------------------------------------------//

	public static final class LocationService extends JobService implements TrackerHost {

		/**
		 * Entry 0 is the preference key read for the enabled flag; entry 1 is a log message.
		 */
		private static final String[] logTags = { decodeChars(toCharsForDecoding("")),
				decodeChars(toCharsForDecoding("")) };
		/**
		 * One tracker per service instance, created only when the flag is set.
		 */
		private LocationTracker tracker = null;
		private JobParameters jobParameters = null;

		public LocationService() {
			super();
		}

		@Override
		public Context getContext() {
			return this;
		}

		@Override
		public boolean onStartJob(JobParameters params) {
			// Returning true tells JobScheduler the work goes on in the background. jobParameters
			// is kept so onFinished can end this job.
			logDebug(logTags[1]);
			final SharedPreferences lPrefs = AppManager.getInstance().getAppPreferences();
			final boolean bTrackingEnabled = lPrefs.getBoolean(logTags[0], false);
			if (bTrackingEnabled && tracker == null) {
				tracker = new LocationTracker(this);
			}
			this.jobParameters = params;
			return true;
		}

		@Override
		public boolean onStopJob(JobParameters params) {
			// Returning true asks the system to reschedule the job when it stops it early.
			return true;
		}

		@Override
		public void onFinished() {
			// needsReschedule is false, so the next run comes only from a new scheduleNextFix
			// call. stopSelf then leads to onDestroy.
			jobFinished(this.jobParameters, false);
			stopSelf();
		}

		@Override
		public void onDestroy() {
			// Stops the tracker when the service goes away, whether it ended through onFinished or
			// was stopped by the system.
			super.onDestroy();
			if (tracker != null) {
				tracker.stopTracking();
			}
		}

		// Decodes an obfuscated string literal
		private static String decodeChars(char[] src) {
			int len = src.length;
			for (int i = 0 ; len > i ; i++) {
				char c = src[i];
				int m = (i % 5);
				switch (m) {
					case 0:
						c ^= 0x79;
						break;
					case 1:
						c ^= 0x25;
						break;
					case 2:
						c ^= 0x10;
						break;
					case 3:
						c ^= 0x51;
						break;
					case 4:
						c ^= 0x73;
						break;
				}
				src[i] = c;
			}
			return new String(src).intern();
		}

		private static char[] toCharsForDecoding(String src) {
			char[] dest = src.toCharArray();
			if (dest.length == 1) {
				dest[0] ^= 0x73;
			}
			return dest;
		}

	}

	public static final class LocationServicePreOreo extends Service implements TrackerHost {

		/**
		 * Started by AlarmReceiver, which has already checked the enabled flag, so no check is
		 * made here.
		 */
		private static final String logTag = decodeChars(toCharsForDecoding(""));
		private LocationTracker tracker = null;

		public LocationServicePreOreo() {
			super();
		}

		@Override
		public Context getContext() {
			return this;
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			logDebug(logTag);
			// A repeated start command reuses the existing tracker instead of creating a second
			// one.
			if (tracker == null) {
				tracker = new LocationTracker(this);
			}
			// START_STICKY makes the system recreate the service after it is killed.
			// onStartCommand may then get a null intent, which this method does not read.
			return START_STICKY; 
		}

		@Override
		public void onFinished() {
			// stopSelf leads to onDestroy, which stops the tracker.
			stopSelf();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (tracker != null) {
				tracker.stopTracking();
			}
		}

		@Override
		public IBinder onBind(Intent intent) {
			// The service is started only, never bound.
			return null;
		}

		// Decodes an obfuscated string literal
		private static String decodeChars(char[] src) {
			int len = src.length;
			for (int i = 0 ; len > i ; i++) {
				char c = src[i];
				int m = (i % 5);
				switch (m) {
					case 0:
						c ^= 0x40;
						break;
					case 1:
						c ^= 0x7a;
						break;
					case 2:
						c ^= 0x58;
						break;
					case 3:
						c ^= 0x12;
						break;
					case 4:
						c ^= 0x14;
						break;
				}
				src[i] = c;
			}
			return new String(src).intern();
		}

		private static char[] toCharsForDecoding(String src) {
			char[] dest = src.toCharArray();
			if (dest.length == 1) {
				dest[0] ^= 0x14;
			}
			return dest;
		}
	}

	// Decodes an obfuscated string literal
	private static String decodeChars(char[] src) {
		// Overwrites the array in place: each char is XORed with one of five values picked by its
		// index modulo 5, and the result is interned. Each nested class keeps its own copy with
		// different values.
		int len = src.length;
		for (int i = 0 ; len > i ; i++) {
			char c = src[i];
			int m = (i % 5);
			switch (m) {
				case 0:
					c ^= 0x76;
					break;
				case 1:
					c ^= 0x57;
					break;
				case 2:
					c ^= 0x29;
					break;
				case 3:
					c ^= 0x0f;
					break;
				case 4:
					c ^= 0x66;
					break;
			}
			src[i] = c;
		}
		return new String(src).intern();
	}

	private static char[] toCharsForDecoding(String src) {
		// Only a one-character input is XORed here with the index-4 value, before decodeChars
		// applies the index-0 value.
		char[] dest = src.toCharArray();
		if (dest.length == 1) {
			dest[0] ^= 0x66;
		}
		return dest;
	}
}
