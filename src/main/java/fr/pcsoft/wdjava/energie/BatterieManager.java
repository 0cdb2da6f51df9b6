/*
 * Reads the battery state from the last sticky battery broadcast, fetched again on every call, and
 * turns missing data into BatterieException. It also reports and requests the app's exemption from
 * background battery optimization. Screen sleep is handled through the keep-on flag of the current
 * activity's window, and through the system screen-off timeout when the app may write system
 * settings. Requests to the user open system screens and return at once; their outcome only shows
 * in a later read.
 */
package fr.pcsoft.wdjava.energie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * État de l'alimentation (niveau, charge, secteur) lu dans la diffusion persistante ACTION_BATTERY_CHANGED,
 * optimisation de la batterie en arrière-plan et mise en veille de l'écran.
 */
public class BatterieManager {

	/** Valeurs de sysOptimBatterieArrierePlan. */
	public static final int OPTIM_ACTIVE = 0;
	public static final int OPTIM_DESACTIVEE = 1;

	private static Intent lireEtat(Context context) throws BatterieException {
		// With a null receiver, registerReceiver registers nothing and returns the last sticky
		// ACTION_BATTERY_CHANGED intent, or null if none was sent; that null becomes an exception
		// named after the action.
		Intent etat = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (etat == null) {
			throw new BatterieException(Intent.ACTION_BATTERY_CHANGED);
		}
		return etat;
	}

	/** Niveau de charge en pourcentage. */
	public static int getNiveau() throws BatterieException {
		Intent etat = lireEtat(AppManager.getInstance().getContext());
		int niveau = etat.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int echelle = etat.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// The -1 defaults mark missing extras, and a scale of 0 is refused before dividing by it.
		// Example: level 45 on scale 50 gives 45 * 100 / 50 = 90; integer division drops any
		// fraction.
		if (niveau < 0 || echelle <= 0) {
			throw new BatterieException(BatteryManager.EXTRA_LEVEL);
		}
		return niveau * 100 / echelle;
	}

	public static boolean isEnCharge(Context context) throws BatterieException {
		int statut = lireEtat(context).getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery counts as charging; a missing status (-1) gives false.
		return statut == BatteryManager.BATTERY_STATUS_CHARGING || statut == BatteryManager.BATTERY_STATUS_FULL;
	}

	/** Vrai si l'appareil est branché (secteur, USB ou sans fil). */
	public static boolean isSecteurBranche() throws BatterieException {
		// EXTRA_PLUGGED is 0 on battery and defaults to 0 when absent, so any power source gives
		// true.
		return lireEtat(AppManager.getInstance().getContext()).getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
	}

	/** OPTIM_DESACTIVEE si l'application est exemptée de l'optimisation de la batterie. */
	public static int getOptimisationArrierePlan() {
		Context context = AppManager.getInstance().getContext();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Before Android M there is no exemption API, so the result there is always OPTIM_ACTIVE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm != null
				&& pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
			return OPTIM_DESACTIVEE;
		}
		return OPTIM_ACTIVE;
	}

	/**
	 * Demande l'exemption (OPTIM_DESACTIVEE) à l'utilisateur, ou ouvre les réglages d'optimisation pour la lui
	 * faire retirer (OPTIM_ACTIVE). Rien à faire si l'état demandé est déjà celui de l'application.
	 */
	public static void setOptimisationArrierePlan(int mode) {
		// Also returns before M, where getOptimisationArrierePlan always gives OPTIM_ACTIVE.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getOptimisationArrierePlan() == mode) {
			return;
		}
		Context context = AppManager.getInstance().getContext();
		Intent intent;
		if (mode == OPTIM_DESACTIVEE) {
			// Asks directly for this package's exemption; there is no such request for going back
			// to OPTIM_ACTIVE, so that case only opens the settings list, where the user changes
			// it.
			intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
					Uri.parse("package:" + context.getPackageName()));
		}
		else {
			intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
		}
		// Needed because the activity is started from the application context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Mise en veille de l'écran : délai 0 = l'écran de l'activité courante reste allumé ; sinon le délai (ms)
	 * devient celui du système si l'application peut écrire les réglages (demande de la permission si
	 * demanderPermission).
	 */
	public static void setMiseEnVeille(boolean demanderPermission, int delai) {
		final Activity activite = ActivityProvider.getCurrentActivity();
		if (activite != null) {
			final boolean garderAllume = delai == 0;
			// Window flags are changed on the UI thread; without a current activity this step is
			// skipped.
			activite.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (garderAllume) {
						activite.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
					else {
						activite.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}
			});
		}
		// A negative delay only clears the keep-on flag and 0 only sets it; in both cases the
		// system timeout is left unchanged.
		if (delai <= 0) {
			return;
		}
		Context context = AppManager.getInstance().getContext();
		// Before M the app writes the setting without a runtime grant; from M the user must have
		// granted write access, otherwise the settings screen is opened when asked and the timeout
		// stays unchanged by this call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, delai);
		}
		else if (demanderPermission) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
