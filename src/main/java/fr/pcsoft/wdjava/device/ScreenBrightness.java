package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Classe permettant de contrôler la luminosité de l'écran en usant de setters & getters.
 */
public class ScreenBrightness {
	// -- CONSTANTES -- //

	private static final String[] LS = { decodeString(toCharArray(
			""  ))
			, decodeString(toCharArray("")),
			decodeString(toCharArray("")) };

	// Mode de contrôle de la luminosité
	private static final int MODE_MANUAL = 0;
	private static final int MODE_AUTO = 1;
	private static final String MODE_KEY = decodeString(toCharArray(
			"")  );

	/**
	 * Constante signifiant la considération de la "luminosité automatique" par le système Android.
	 */
	public static final int AUTO_BRIGHTNESS = -1;

	// -- METHODES DE CLASSE -- //

	/**
	 * Methode permettant de passer en mode de réglage automatique de la luminosité ou d'en sortir.
	 *
	 * @param pActive true pour passer en mode automatique, false pour revenir au réglage manuel avec la luminosité courante.
	 */
	public static final void setAutoBrightness(final boolean pActive) throws SensorException {

		// Si l'on est déjà dans le mode demandé, on quitte :
		if (pActive == ScreenBrightness.isAutoBrightness()) {
			return;
		}
		// Sinon il nous faut agir selon ce que l'on a demandé :
		if (pActive) {
			ScreenBrightness.setBrightness(AUTO_BRIGHTNESS);
		} else {
			// On applique la dernière valeur lue :
			ScreenBrightness.setBrightness(ScreenBrightness.getBrightness());
		}
		return;
	}

	/**
	 * Methode permettant de régler la luminosité du smartphone, valeur transposée à la plage Android de réglage.
	 *
	 * @param pIndiceLuminosite L'indice de luminosité à considérer entre 0 et 100, ou la valeur représentant la gestion automatique du mode de réglage AUTO_BRIGHTNESS.
	 * @throws SensorException (Exception à considérer ! Permission en échec) Mise à jour impossible.
	 */
	public static final void setBrightness(final int pIndiceLuminosite) throws SensorException {

		// Récupération du contexte applicatif :
		final Context lContext = AppManager.getInstance().getContext();
		if (lContext == null) {
			return;
		}
		// Récupération de la précieuse permission :
		try {
			AppManager.getInstance().requestPermissions(new String[] { LS[1] });
		} catch (PermissionException e) {
			throw new SensorException(101796, e.getMessage());
		}

		final ContentResolver lResolver = lContext.getContentResolver();

		final WDFenetre lFenetre = WDAppelContexte.getContexte().getFenetreCourante();

		// Si l'on a une valeur définie comme voulant dire que l'on passe en mode auto-luminosité ;)
		if (pIndiceLuminosite == ScreenBrightness.AUTO_BRIGHTNESS) {


			// Si l'on a affaire à Android 2.2 (API 8) ou supérieur :
			if (DeviceUtils.getApiLevel() >= AndroidVersion.FROYO.getNumero()) {

				// Activation de la luminosité auto
				Settings.System.putInt(lResolver, MODE_KEY, MODE_AUTO);

				if (lFenetre != null) {
					// On applique à la fenêtre courante l'automatique :
					final Activity lActivite = lFenetre.getActivite();
					// Nous avons donc notre activité courante, notre fenêtre :
					final Window lWindow = lActivite.getWindow();

					// Nous allons modifier son fonctionnement à travers les "layout params" de notre fenêtre :
					final WindowManager.LayoutParams lLayoutParams = lWindow.getAttributes();
					// -1 représente automatic, 1f représente la luminosité maximale, 0f représente... la minimale.
					lLayoutParams.screenBrightness = -1f;

					// Application du réglage :
					lWindow.setAttributes(lLayoutParams);
				}

			}

		} else {
			// Sinon, si la valeur n'est pas la constante de luminosité auto ;)

			// On ramène la valeur représentant notre indice (entre 0 et 100 inclus) sur l'indice (entre 0 et 255 inclus)
			int lBrightnessReadyForAndroid = (int) Math.round(Math.min(255, Math.max(0, (pIndiceLuminosite * 2.55))));

			if (DeviceUtils.getApiLevel() >= AndroidVersion.FROYO.getNumero()) {

				// Et de désactiver l'auto-luminosité au besoin :
				Settings.System.putInt(lResolver, MODE_KEY, MODE_MANUAL);

			}

			// On écrit la valeur donnant la luminosité souhaitée :
			Settings.System.putInt(lResolver, LS[0], lBrightnessReadyForAndroid);

			// On applique aussi la valeur à la fenêtre courante :
			if (lFenetre != null) {
				final Activity lActivite = lFenetre.getActivite();
				// Nous avons notre activité courante, notre fenêtre :
				final Window lWindow = lActivite.getWindow();

				// Nous allons modifier son fonctionnement à travers les "layout params" de notre fenêtre :
				final WindowManager.LayoutParams lLayoutParams = lWindow.getAttributes();
				// Conversion sur la plage 0f=min, 1f=max.
				lLayoutParams.screenBrightness = (float) lBrightnessReadyForAndroid / 255;

				// Application du réglage :
				lWindow.setAttributes(lLayoutParams);

				// Pour que cet effet puisse perdurer parmi les activités, il faut une écoute :
				lFenetre.ajouterEcouteurActivite(new BrightnessResetListener(lFenetre));
			}
		}

	}

	/**
	 * Methode calculant l'indice global de luminosité de l'écran.
	 *
	 * @return INT Entre 0 et 100, ou -1 si l'information n'est pas disponible.
	 */
	public static final int getBrightness() {
		int l = -1;

		// Récupération du contexte applicatif :
		final Context lContext = AppManager.getInstance().getContext();
		if (lContext == null) {
			return l;
		}


		final ContentResolver lResolver = lContext.getContentResolver();

		try {
			l = Settings.System.getInt(lResolver, LS[0]);
			// Maintenant on ramène ça sur une plage de 100 :
			l = (int) Math.round((double) l / 255 * 100);
		} catch (Settings.SettingNotFoundException ignored) {
		}
		return l;
	}

	/**
	 * Methode permettant de déterminer si l'auto-luminosité est activée ou non.
	 */
	public static final boolean isAutoBrightness() {

		// Si l'on a affaire à Android 2.2 (API 8) ou supérieur :
		if (DeviceUtils.getApiLevel() >= AndroidVersion.FROYO.getNumero()) {
			// Récupération du contexte applicatif :
			final Context lContext = AppManager.getInstance().getContext();
			if (lContext == null) {
				return false;
			}
			final ContentResolver lResolver = lContext.getContentResolver();
			try {
				// On tire l'info du mode actif :
				final int lCurrentAutoStatus = Settings.System.getInt(lResolver, MODE_KEY);
				return lCurrentAutoStatus == MODE_AUTO;
			} catch (Settings.SettingNotFoundException e) {
				// La propriété n'est pas ouverte pour cet appareil
				DebugAssertLog.logError(LS[2], e);
			}
		}
		return false;
	}

	// Méthode de décryptage de la chaine en paramètre
	private static String decodeString(final char[] pToDecrypt) {
		final int lCouille = pToDecrypt.length;
		for (int i = 0; lCouille > i; i++) {
			char b = pToDecrypt[i];
			final int lModulo = i % 5;
			int xor;
			switch (lModulo) {
				case 0:
					xor = 30;
					break;
				case 1:
					xor = 6;
					break;
				case 2:
					xor = 24;
					break;
				case 3:
					xor = 121;
					break;
				default:
					xor = 122;
			}
			b = (char) (b ^ xor);
			pToDecrypt[i] = b;
		}
		return new String(pToDecrypt).intern();
	}

	// Méthode de conversion "XOR-ready" :
	private static char[] toCharArray(final String s) {
		final char[] arr = s.toCharArray();
		if (arr.length == 1)
			arr[0] = (char) (arr[0] ^ 122);
		return arr;
	}
}
