package fr.pcsoft.wdjava.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.PowerManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Iterator;

public class DeviceStateManager {
	private static final String[] STRINGS = { decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")) };

	// -- Constantes -- //

	private static final int MODE_NONE = 0;

	private static final int MODE_SINGLE = 1;

	private static final int MODE_LEGACY = 1;

	private static final int MODE_BATTERY_ONLY = 1;

	private static final int MODE_DEFAULT = 0;

	private static final int MODE_ALTERNATE = 2;

	// Les constantes publiques :
	public static final int FLAG_ALL = 3;

	public static final int FLAG_BATTERY = 1;

	public static final int FLAG_CHARGING = 2;

	public static final int FLAG_EXTRA = 4;

	// -- Variables membres -- //

	// Etats des flags de rétro-éclairage (ou plutôt de son maintien)
	static boolean chargingEnabled = true;

	/** États de charge transmis par le récepteur : en charge, sur batterie. */
	static final boolean STATE_ON = true;
	static final boolean STATE_OFF = false;

	static final boolean isActive(final Context context) {
		return checkCharging(context);
	}

	/** Applique l'attribut "écran allumé" choisi pour l'état de charge donné. */
	static final void updateState(final boolean charging) {
		setKeepAwake(charging ? chargingEnabled : batteryEnabled);
	}

	static boolean batteryEnabled = true;

	// Receveur des changements d'état de charge
	private static BroadcastReceiver chargeReceiver = null;

	/**
	 * Methode qui permet d'activer ou désactiver l'attribut "écran allumé" sur les fenêtres de l'application.
	 *
	 * @param value True pour allumé, false sinon.
	 * @param flags Combinaison de FLAG_CHARGING et FLAG_BATTERY indiquant les états concernés.
	 */
	public static final void applyState(final boolean value, final int flags) {
		// On prends en compte les différents flags :
		if ((FLAG_CHARGING & flags) > 0) {
			DeviceStateManager.chargingEnabled = value;
		}
		if ((FLAG_BATTERY & flags) > 0) {
			DeviceStateManager.batteryEnabled = value;
		}

		// Et on applique notre état à régir :
		final Context lContext = AppManager.getInstance().getContext();
		// Que l'on appliquera selon si l'on est en charge ou non
		DeviceStateManager.setKeepAwake(checkCharging(lContext)
				? DeviceStateManager.chargingEnabled :
				DeviceStateManager.batteryEnabled);

		// Si les deux états diffèrent, il faut guetter les changements d'état de charge :
		if (DeviceStateManager.chargingEnabled != DeviceStateManager.batteryEnabled) {
			registerChargeReceiver(lContext);
		} else {
			unregisterChargeReceiver(lContext);
		}
	}

	public static final int getBatteryLevel() throws SensorException {
		final Intent lIntent = AppManager.getInstance().getContext().registerReceiver(null,
				new IntentFilter(STRINGS[0]));
		final int lNiveau = lIntent.getIntExtra(STRINGS[2], -1);
		final int lTotal = lIntent.getIntExtra(STRINGS[1], -1);
		if (lNiveau >= 0 && lTotal > 0) {
			final float lNiveauBatterie = (float) lNiveau / lTotal;
			return (int) Math.ceil(lNiveauBatterie * 100);
		}
		throw new SensorException("");
	}

	/**
	 * Methode qui permet de prévenir un changement d'état de la charge, afin de mettre à jour l'état de l'écran selon le
	 * nouvel état.
	 *
	 * @param context Le contexte applicatif depuis lequel enregistrer le receveur.
	 */
	private static final void registerChargeReceiver(final Context context) {
		if (chargeReceiver == null) {

			// On utilise le mécanisme de réception d'intent Android pour être tenu au courant de cette chose :
			chargeReceiver = new StateReceiver();

			// On se met à l'écoute des deux intents concernés :
			context.registerReceiver(chargeReceiver, new IntentFilter(STRINGS[3]));
			context.registerReceiver(chargeReceiver, new IntentFilter(STRINGS[4]));

		}
	}

	/**
	 * Methode qui permet d'activer ou désactiver l'attribut "écran allumé" sur les fenêtres de l'application.
	 *
	 * @param value La valeur à appliquer à toutes les fenêtres.
	 */
	private static final void setKeepAwake(final boolean value) {
		final AppManager appManager = AppManager.getInstance();
		// On n'agit que si la valeur change :
		if (value != appManager.isWindowFlagSet()) {
			final Iterator<WDFenetre> lIterator = appManager.getFenetres();
			while (lIterator.hasNext()) {
				lIterator.next().setVeilleActive(value);
			}
			appManager.setWindowFlag(value);
		}
	}

	public static int getOptimizationState() {
		final Context context = AppManager.getInstance().getContext();
		final String lPackageName = context.getPackageName();

		final PowerManager powerManager = (PowerManager) context.getSystemService(STRINGS[9]);

		// 0 si l'application ignore les optimisations de batterie, 1 sinon :
		return powerManager.isIgnoringBatteryOptimizations(lPackageName)
				? 0 : 1;
	}

	public static void openSettingsScreen(int eflags) {
		final Intent lIntent = new Intent();
		final Context context = ActivityProvider.getCurrentContext();
		final String lPackageName = context.getPackageName();
		if (eflags == DeviceStateManager.MODE_DEFAULT) {
			lIntent.setAction(STRINGS[7]);
		} else if (eflags == MODE_SINGLE) {
			lIntent.setAction(STRINGS[5]);
			lIntent.setData(Uri.parse(STRINGS[6] + lPackageName));
		} else {
			WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(STRINGS[8]));
		}

		ActivityProvider.startActivity(lIntent, context);
	}

	/**
	 * Methode qui permet de déterminer si le téléphone est actuellement en train de se charger ou non.
	 *
	 * @return true si l'indicateur lu vaut 1, false sinon.
	 */
	public static final boolean isCharging() {

		// On extrait le contexte :
		final Context context = AppManager.getInstance().getContext();
		final Intent intent = context.registerReceiver(null, new IntentFilter(STRINGS[0]));
		final int lEtat = intent.getIntExtra(STRINGS[10], -1);

		return lEtat == 1;

	}

	/**
	 * Methode statique permettant de déterminer si l'appareil est en cours de charge ou non.
	 *
	 * @param context Le contexte applicatif (pour extraire l'information).
	 * @return true si l'appareil est en charge, false sinon.
	 */
	public static boolean checkCharging(final Context context) {

		// On vérifie si l'on a accès à l'information du côté de la version d'Android courante :
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.MARSHMALLOW)) {

			// Si l'on a accès à l'outil plus rapide et plus propre, on peut directement y faire appel :
			final BatteryManager lBattery = context.getSystemService(BatteryManager.class);

			return lBattery != null && lBattery.isCharging();

		} else {
			// Sinon on passe par l'intent collant de la batterie :
			final Intent lIntent = context.registerReceiver(null, new IntentFilter(DeviceStateManager.STRINGS[0]));

			// On commence par récupérer le statut
			final int status = lIntent.getIntExtra(DeviceStateManager.STRINGS[10], -1);
			if (status == 2) {
				final int chargePlug = lIntent.getIntExtra(DeviceStateManager.STRINGS[10], 1);
				return chargePlug != 3 && chargePlug != 4;
			} else {
				return status == 1;
			}
		}
	}

	// -- Méthodes statiques -- //

	/**
	 * Methode qui permet de retirer l'écoute des changements d'état de charge.
	 *
	 * @param context Le contexte depuis lequel retirer le receveur.
	 */
	private static final void unregisterChargeReceiver(final Context context) {
		if (DeviceStateManager.chargeReceiver != null) {

			context.unregisterReceiver(DeviceStateManager.chargeReceiver);
			DeviceStateManager.chargeReceiver = null;

		}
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
					xor = 64;
					break;
				case 1:
					xor = 80;
					break;
				case 2:
					xor = 1;
					break;
				case 3:
					xor = 115;
					break;
				default:
					xor = 16;
			}
			b = (char) (b ^ xor);
			pToDecrypt[i] = b;
		}
		return new String(pToDecrypt).intern();
	}

	// Méthode de conversion "XOR-ready" :
	private static char[] toCharArray(String s) {
		char[] arr = s.toCharArray();
		if (arr.length == 1) {
			arr[0] ^= 16;
		}
		return arr;
	}
}
