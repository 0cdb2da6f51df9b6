/*
 * Reads and sets screen brightness as a percentage and toggles the system's automatic mode.
 * Reading prefers the current window's own brightness and falls back to the system setting, which
 * is scaled from 0 to 255. Setting only touches the current window, on the UI thread, while
 * automatic mode writes the system setting and needs the write-settings permission.
 */
package fr.pcsoft.wdjava.materiel;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Luminosité de l'écran en pourcentage (LuminositéRécupère, LuminositéModifie) : celle de la fenêtre en cours si
 * l'application l'a réglée, sinon celle du système ; réglage automatique du système (LuminositéAuto).
 */
public class GestionLuminosite {

	/**
	 * The system brightness setting runs from 0 to 255, so this value maps to 100%.
	 */
	private static final int MAX_SYSTEME = 255;

	private static Context getContexte() {
		return AppManager.getInstance().getContext();
	}

	public static boolean isLuminositeAuto() {
		// When the setting is missing, the mode reads as manual, so the result is false.
		return Settings.System.getInt(getContexte().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	/** Demande d'écrire les réglages du système : refusée si l'application n'en a pas la permission. */
	public static void setLuminositeAuto(boolean actif) throws MaterielException {
		Context contexte = getContexte();
		// From Android 6 (API 23), writing system settings needs the user's grant; the exception
		// carries the settings action that opens that screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(contexte)) {
			throw new MaterielException(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		}
		Settings.System.putInt(contexte.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				actif ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/** Luminosité (0 à 100) de la fenêtre en cours. */
	public static void setLuminosite(int pourcentage) throws MaterielException {
		final Activity activite = ActivityProvider.getCurrentActivity();
		if (activite == null) {
			// Without a current activity there is no window to adjust, so the request fails with
			// the requested percentage as its message.
			throw new MaterielException(String.valueOf(pourcentage));
		}
		// The percentage is clamped before scaling: 150 gives 1.0, -5 gives 0.0, and 45 gives
		// 0.45.
		final float valeur = Math.max(0, Math.min(100, pourcentage)) / 100f;
		// Window attributes are changed on the UI thread, and setAttributes must be called again
		// because changing the field alone does not apply it.
		activite.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams attributs = activite.getWindow().getAttributes();
				attributs.screenBrightness = valeur;
				activite.getWindow().setAttributes(attributs);
			}
		});
	}

	public static int getLuminosite() {
		Activity activite = ActivityProvider.getCurrentActivity();
		if (activite != null) {
			float valeur = activite.getWindow().getAttributes().screenBrightness;
			// A negative window brightness means the window does not override it, so the system
			// value is used instead.
			if (valeur >= 0) {
				return Math.round(valeur * 100);
			}
		}
		ContentResolver resolver = getContexte().getContentResolver();
		// If the setting cannot be read, the default of 255 reads as 100%; a stored 128 gives
		// round(50.2) = 50.
		int systeme = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, MAX_SYSTEME);
		return Math.round(systeme * 100f / MAX_SYSTEME);
	}
}
