package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothIntValue;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager;

/**
 * Implémente les fonctionnalités Android Bluetooth<br>
 */
public class WDAPIBluetooth {

	private static final String[] CHAINES = new String[]{"",// 0
			"",// 1
			"",// 2
			"",// 3
			"",// 4
			"",// 5
			""// 6
	};

	static {
		for (int i = 0; i < CHAINES.length; i++)
			CHAINES[i] = decode(toChars(CHAINES[i]));
	}

	private static char[] toChars(String asValue) {
		String sTmp = asValue;
		char[] aRes = sTmp.toCharArray();
		if (aRes.length == 1) {
			aRes[0] ^= 0x5e;
		}
		return aRes;
	}

	// Décode une chaîne masquée par XOR avec une clé cyclique de 5 valeurs
	private static String decode(char[] aaValue) {
		for (int i = 0, max = aaValue.length; i < max; i++) {
			int c = 94;
			switch (i % 5) {
				case 0 :
					c = 106;
					break;
				case 1 :
					c = 70;
					break;
				case 2 :
					c = 33;
					break;
				case 3 :
					c = 106;
					break;
				default :
					c = 94;
					break;
			}
			aaValue[i] = (char) (aaValue[i] ^ c);
		}
		return new String(aaValue).intern();
	}

	/**
	 * Retourne l'état du Bluetooth.<br>
	 *
	 * @return Valeur entière de l'état du Bluetooth, -1 en cas d'erreur.
	 */
	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static WDEntier4 btEtat() {
		WDContexte ctx = ContexteGestionnaire
				.ouvrir(CHAINES[0], true, false, AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDEntier4(BluetoothManager.getInstance().getState());
		} catch (BluetoothIntValue e) {
			WDErreurManager.signalerErreur(ctx, e.getMessage(), e.getCodeErreur());
			return new WDEntier4(-1);
		} finally {
			ctx.fermer();
		}
	}

	/**
	 * Enregistre la procédure appelée quand l'état du Bluetooth change.<br>
	 *
	 * @param priCallback
	 *            Procédure qui reçoit en paramètre le code de l'état du Bluetooth.
	 */
	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static void btEtat(
			final fr.pcsoft.wdjava.core.CallbackSource priCallback) {
		WDContexte ctx = ContexteGestionnaire
				.ouvrir(CHAINES[0], true, false, AndroidVersion.ECLAIR.getNumero());
		try {
			BluetoothManager.getInstance().registerStateCallback(priCallback);
		} catch (BluetoothIntValue e) {
			WDErreurManager.signalerErreur(ctx, e.getMessage(), e.getCodeErreur());
			return;
		} finally {
			ctx.fermer();
		}
	}

	/**
	 * Active le Bluetooth.<br>
	 *
	 * @see {@link #btActive(boolean)}
	 */
	public static WDEntier4 btActive() {
		return btActive(true);
	}

	/**
	 * Active ou désactive le Bluetooth.<br>
	 *
	 * @see {@link #btActive()}
	 * @param abActive
	 *            Mettre à Vrai pour activer le Bluetooth ou à Faux pour le désactiver.
	 * @return -1 en cas d'erreur.
	 */
	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static WDEntier4 btActive(boolean abActive) {
		WDContexte ctx = ContexteGestionnaire
				.ouvrir(CHAINES[3], true, false, AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDEntier4(BluetoothManager.getInstance().setEnabled(abActive));
		} catch (BluetoothIntValue e) {
			WDErreurManager.signalerErreur(ctx, e.getMessage(), e.getCodeErreur());
			return new WDEntier4(-1);
		} finally {
			ctx.fermer();
		}
	}

	/**
	 * Modifie la visibilité du Bluetooth pour une durée de 120 secondes.<br>
	 *
	 * @see {@link #btEstVisible()}
	 * @see {@link #btChangeVisibilite(boolean,int)}
	 * @param abVisible
	 *            Mettre à Vrai pour rendre le Bluetooth visible ou à Faux pour le rendre invisible.
	 * @return Booleén
	 */
	public static WDBooleen btChangeVisibilite(boolean abVisible) {
		return btChangeVisibilite(abVisible, 120);
	}

	/**
	 * Modifie la visibilité du Bluetooth.<br>
	 *
	 * @see {@link #btEstVisible()}
	 * @see {@link #btChangeVisibilite(boolean)}
	 * @param abVisible
	 *            Mettre à Vrai pour rendre le Bluetooth visible ou à Faux pour le rendre invisible.
	 * @param aiDuree
	 *            Durée en nombre de secondes.
	 * @return Booleén, Faux en cas d'erreur.
	 */
	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static WDBooleen btChangeVisibilite(boolean abVisible, int aiDuree) {
		WDContexte ctx = ContexteGestionnaire
				.ouvrir(CHAINES[1], 32,
						AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDBooleen(BluetoothManager.getInstance()
					.setDiscoverable(abVisible, aiDuree));
		} catch (BluetoothIntValue e) {
			WDErreurManager.signalerErreur(ctx, e.getMessage(), e.getCodeErreur());
			return new WDBooleen(false);
		} finally {
			ctx.fermer();
		}
	}

	/**
	 * Retourne si le Bluetooth est visible pour les périphériques à proximité.<br>
	 *
	 * @see {@link #btChangeVisibilite(boolean,int)}
	 * @see {@link #btChangeVisibilite(boolean)}
	 * @return Booleén, Faux en cas d'erreur.
	 */
	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static WDBooleen btEstVisible() {
		WDContexte ctx = ContexteGestionnaire
				.ouvrir(CHAINES[6], true, false, AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDBooleen(BluetoothManager.getInstance().isDiscoverable());
		} catch (BluetoothIntValue e) {
			WDErreurManager.signalerErreur(ctx, e.getMessage(), e.getCodeErreur());
			return new WDBooleen(false);
		} finally {
			ctx.fermer();
		}
	}

	/**
	 * Retourne si le Bluetooth accepte les connexions.<br>
	 *
	 * @see {@link #btChangeVisibilite(boolean)}
	 * @return Booleén, Faux en cas d'erreur.
	 */
	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static WDBooleen btAccepteConnexion() {
		WDContexte ctx = ContexteGestionnaire
				.ouvrir(CHAINES[5], true, false, AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDBooleen(BluetoothManager.getInstance().isConnectable());
		} catch (BluetoothIntValue e) {
			WDErreurManager.signalerErreur(ctx, e.getMessage(), e.getCodeErreur());
			return new WDBooleen(false);
		} finally {
			ctx.fermer();
		}
	}

	/**
	 * Obtenir la liste des périphériques Bluetooth à proximité.<br>
	 *
	 * @return Chaine vide en cas d'erreur.
	 */
	public static WDChaine btListePeripherique() {
		return btListePeripherique(0, 240, 10, 0);
	}

	/**
	 * Obtenir la liste des périphériques Bluetooth à proximité.<br>
	 *
	 * @param aiFiltre
	 *            Mode de recherche des périphériques.
	 * @return Chaine vide en cas d'erreur.
	 */
	public static WDChaine btListePeripherique(int aiFiltre) {
		return btListePeripherique(aiFiltre, 240, 10);
	}
	
	public static WDChaine btListePeripherique(int aiFiltre, int aiTailleMax) {
		return btListePeripherique(aiFiltre, aiTailleMax, 10);
	}
	
	public static WDChaine btListePeripherique(int aiFiltre, int aiTailleMax, int aiNombreMax) {
		return btListePeripherique(aiFiltre, aiTailleMax, aiNombreMax, 0);
	}

	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static WDChaine btListePeripherique(int aiFiltre, int aiTailleMax, int aiNombreMax, int aiFlags) {
		WDContexte ctx = ContexteGestionnaire
				.ouvrir(CHAINES[4], true, false, AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDChaine(BluetoothManager.getInstance().discoverDevices(
					aiFiltre == 1,
					aiTailleMax, aiNombreMax));
		} catch (BluetoothIntValue e) {
			WDErreurManager.signalerErreur(ctx, e.getMessage(), e.getCodeErreur());
			return new WDChaine("");
		} finally {
			ctx.fermer();
		}
	}

	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static WDChaine btInfoPeripherique(int index, int info) {
		WDContexte ctx = ContexteGestionnaire
				.ouvrir(CHAINES[2], true, false, AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDChaine(BluetoothManager.getInstance().getDeviceInfo(index, info));
		} finally {
			ctx.fermer();
		}
	}

}
