/*
 * Forms the root of a chain of per-version platform helpers, and getInstance builds one shared
 * instance chosen by comparing the device SDK level with version thresholds from newest to oldest.
 * Subclasses override what their level offers, and any call they leave alone falls back here. The
 * fallbacks in this class either do nothing, return a neutral value, reach platform members by
 * reflection through names held in sDecryptData, or throw SourceException carrying the minimum
 * version the feature needs.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.exception.SourceException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HardwareAccelerationManager {

	/**
	 * Names used for reflection, system services, the secure setting and log messages, built once
	 * at class load; slot 2 names the foreground method, 5 the plugin method, 3 the seek bar field
	 * and 7 the setting key.
	 */
	private static final String[] sDecryptData = {
			decrypt(toCharBuffer("")), // 0
			decrypt(toCharBuffer("")), // 1
			decrypt(toCharBuffer("")), // 2
			decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")), // 5
			decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")), // 7
	};

	/**
	 * Set by the first getInstance call and never replaced afterwards.
	 */
	private static HardwareAccelerationManager msInstance = null;

	protected HardwareAccelerationManager() {
	}

	public static final HardwareAccelerationManager getInstance() {
		// The first matching threshold wins, so a level between the Lollipop and Nougat thresholds
		// gets LollipopCompat; below the Eclair threshold the bare base class is used.
		if (msInstance == null) {
			int version = DeviceUtils.getSdkVersion();
			if (version >= AndroidVersion.NOUGAT.getNumero()) {
				msInstance = new NougatCompat();
			} else if (version >= AndroidVersion.LOLLIPOP.getNumero()) {
				msInstance = new LollipopCompat();
			} else if (version >= AndroidVersion.JELLY_BEAN_MR1.getNumero()) {
				msInstance = new JellyBeanMr1Compat();
			} else if (version >= AndroidVersion.JELLY_BEAN.getNumero()) {
				msInstance = new JellyBeanCompat();
			} else if (version >= AndroidVersion.ICE_CREAM_SANDWICH.getNumero()) {
				msInstance = new IceCreamSandwichCompat();
			} else if (version >= AndroidVersion.HONEYCOMB.getNumero()) {
				msInstance = new HoneycombCompat();
			} else if (version >= AndroidVersion.GINGERBREAD.getNumero()) {
				msInstance = new GingerbreadCompat();
			} else if (version >= AndroidVersion.FROYO.getNumero()) {
				msInstance = new FroyoCompat();
			} else if (version >= AndroidVersion.ECLAIR.getNumero()) {
				msInstance = new EclairCompat();
			} else {
				msInstance = new HardwareAccelerationManager();
			}
		}
		return msInstance;
	}

	/** Vrai si la localisation de l'appareil est active (le scan Bluetooth LE l'exige depuis Android 6). */
	/** La vue est dessinée sans accélération matérielle (bords arrondis mal rendus par elle avant Android 4.3). */
	public void register(android.view.View pView) {
		// Calls View.setLayerType directly rather than this class's setLayerType, which throws at
		// this level.
		pView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
	}

	public boolean isEnabled() {
		// A null location manager counts as disabled; otherwise LocationManagerCompat decides.
		final android.location.LocationManager lm = (android.location.LocationManager) fr.pcsoft.wdjava.core.application.AppManager.getInstance().getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
		return lm != null && androidx.core.location.LocationManagerCompat.isLocationEnabled(lm);
	}

	/**
	 * Sets the foreground state through a reflected one-boolean Service method, then cancels the
	 * notification by id; if reflection fails, the error is logged and the notification is left in
	 * place.
	 */
	public void stopForeground(Service pService, int pNotificationId) {
		Method mthds;
		try {
			mthds = Service.class.getMethod(sDecryptData[2], new Class[]{boolean.class});
			mthds.invoke(pService, Boolean.FALSE);
		} catch (Exception e) {
			DebugAssertLog.logError(sDecryptData[1], e);
			return;
		}
		NotificationManager notificationManager = (NotificationManager) AppManager.getInstance().getSystemServiceOf(sDecryptData[0]);
		if (notificationManager != null) {
			notificationManager.cancel(pNotificationId);
		}
	}

	/**
	 * Mirror of stopForeground with true; nothing is posted when the reflected call fails.
	 */
	public void startForeground(Service pService, int pNotificationId, Notification pNotification) {
		Method mthds;
		try {
			mthds = Service.class.getMethod(sDecryptData[2], new Class[]{boolean.class});
			mthds.invoke(pService, Boolean.TRUE);
		} catch (Exception e) {
			DebugAssertLog.logError(sDecryptData[1], e);
			return;

		}
		NotificationManager notificationManager = (NotificationManager) AppManager.getInstance().getSystemServiceOf(sDecryptData[0]);
		if (notificationManager != null) {
			// FLAG_NO_CLEAR keeps a clear-all action from removing the notification while the
			// service runs in the foreground.
			pNotification.flags |= Notification.FLAG_NO_CLEAR;
			notificationManager.notify(pNotificationId, pNotification);
		}
	}

	public void configureRecorder(MediaRecorder pRecorder, boolean pUseLowDef) {
		// Zero is each MediaRecorder DEFAULT constant; pUseLowDef has no effect at this level.
		pRecorder.setOutputFormat(0);
		pRecorder.setAudioEncoder(0);
		pRecorder.setVideoEncoder(0);
	}

	public <T> void executeAsyncTask(AsyncTask task, T... params) {
		// HoneycombCompat overrides this to run on the thread pool executor.
		task.execute(params);
	}

	public void setFinishOnTouchOutside(Activity pActivity, boolean pFinishOnTouchOutside) {

	}

	public void setInMutable(BitmapFactory.Options pOptions, boolean pInMutable) throws SourceException {
		// The exception carries HONEYCOMB, the level from which HoneycombCompat sets the option.
		throw new SourceException(AndroidVersion.HONEYCOMB);
	}

	/**
	 * isRealSize has no effect here: both values come from the display metrics of the current
	 * activity, and with no current activity the result stays (0, 0).
	 */
	public Point getDisplaySize(boolean isRealSize) {
		Point size = new Point();
		Activity activity = ActivityProvider.getCurrentActivity();
		if (activity != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			size.x = metrics.widthPixels;
			size.y = metrics.heightPixels;
		}
		return size;
	}

	public void setLayerType(View view, int layerType, Paint paint) throws SourceException {
		throw new SourceException(AndroidVersion.HONEYCOMB);
	}

	/**
	 * Prépare une vue qui affiche une grande image (fond d'écran de lancement) : rendu logiciel quand la version
	 * le permet, une grande image pouvant dépasser la taille des textures.
	 */
	public void prepareView(View view) {
		try {
			// Dispatches to the instance's own setLayerType, so a subclass that implements it
			// applies the software layer, while this level throws and the catch ignores it.
			setLayerType(view, View.LAYER_TYPE_SOFTWARE, null);
		} catch (SourceException e) {
			// version sans calques de rendu : rien à préparer
		}
	}

	public int getLayerType(View view) throws SourceException {
		throw new SourceException(AndroidVersion.HONEYCOMB);
	}

	public File getCacheDirectory(Context pContext) {
		// Null means no cache directory, so callers must check before use.
		return null;
	}

	/** Répertoire de base de l'application (ses données privées, où se trouve le sous-répertoire lib). */
	public String getBaseDirectory() throws fr.pcsoft.wdjava.core.exception.CoreException {
		// Must not be called before AppManager has an instance; otherwise CoreException is thrown.
		if (!AppManager.isInstanciated()) {
			throw new fr.pcsoft.wdjava.core.exception.CoreException();
		}
		return AppManager.getInstance().getContext().getApplicationInfo().dataDir;
	}

	public String getNativeLibraryDir() throws SourceException {
		throw new SourceException(AndroidVersion.GINGERBREAD);
	}

	public void enableHardwareLayer(View view) {
	}

	public void enableSoftwareLayer(View view) {
	}

	public void enableLayoutTransition(ViewGroup group) {
	}

	public void disableLayoutTransition(ViewGroup group) {
	}

	public void enableTransitionType(LayoutTransition transition, int type) {
	}

	public void disableTransitionType(LayoutTransition transition, int type) {
	}

	public boolean isLegacyActivity(Activity pActivity) {
		return false;
	}

	public boolean isSettingEnabled() {
		// A setting that is absent reads as null, and null or an empty value gives false.
		return !TextUtils.isEmpty(Settings.Secure.getString(AppManager.getInstance().getResolver(), sDecryptData[7]));
	}

	public void setPluginsEnabled(WebSettings settings, boolean state) {
		try {
			// Failures are only logged, leaving the plugin state unchanged.
			Method mthd = WebSettings.class.getMethod(sDecryptData[5], boolean.class);
			mthd.invoke(settings, state);
		} catch (Exception e) {
			DebugAssertLog.logError(sDecryptData[6], e);
		}
	}

	public Drawable getSeekBarThumb(SeekBar pSeekBar) {
		try {
			// setAccessible is needed to read the private AbsSeekBar field; any failure is logged
			// and the method returns null.
			Field field = AbsSeekBar.class.getDeclaredField(sDecryptData[3]);
			field.setAccessible(true);
			return (Drawable) field.get(pSeekBar);
		} catch (Exception e) {
			DebugAssertLog.logError(sDecryptData[4], e);
		}
		return null;
	}

	public int getPointerCount(MotionEvent pTouchEvent) {
		// One pointer is reported at this level; EclairCompat returns the event's real count.
		return 1;
	}

	public boolean canScrollHorizontally(View pView, int pDirection) {
		return false;
	}

	public boolean canScrollVertically(View pView, int pDirection) {
		return false;
	}

	public void setStatusBarColor(Window pWindow, int pStatusBarColor) {

	}

	public void removeWindowElevation(Activity pActivity) {

	}

	public Drawable newDrawable(Drawable.ConstantState pConstantState, Resources pResources) {
		// pResources is not used here; EclairCompat passes it on.
		return pConstantState.newDrawable();
	}

	private static char[] toCharBuffer(String str) {
		char[] chars = str.toCharArray();
		// A one-character input is XORed with 21 here, then decrypt XORs index 0 with 30, a net
		// XOR of 21 ^ 30 = 11; longer inputs pass through unchanged.
		if (chars.length == 1)
			chars[0] ^= 21;
		return chars;
	}

	private static String decrypt(char[] data) {
		int i = 0;
		for (int length = data.length; length > i; i++) {
			int mod = i % 5;
			// The key cycles with the index: index 7 gives 7 % 5 = 2 and key 34. The array is
			// changed in place, and intern makes equal results share one String.
			data[i] ^= (mod == 0 ? 30 : mod == 1 ? 45 : mod == 2 ? 34 : mod == 3 ? 19 : 21);
		}
		return new String(data).intern();
	}
}
