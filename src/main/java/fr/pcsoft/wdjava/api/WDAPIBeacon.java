package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.beacon.BeaconException;
import fr.pcsoft.wdjava.beacon.BeaconGroupeConverter;
import fr.pcsoft.wdjava.beacon.WDBeaconGroupe;
import fr.pcsoft.wdjava.beacon.WDBeaconManager;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.LinkedList;
import java.util.List;

/**
 * @warning La version Android doit être 4.3 (API 18) ou supérieure.
 */
@SuppressWarnings("deprecation")
public class WDAPIBeacon {
	private static final int OPTION_CONTEXTE = 1;

	/**
	 * Cette fonction permet de lancer la détection précise d'un groupe de périphériques iBeacon.
	 *
	 * @param beacon       Groupe de périphériques iBeacon cible de la détection
	 * @param detectedFunc Procédure transmise au gestionnaire de détection
	 * @return boolean - VRAI si l'opération se déroule correctement, sinon l'erreur est signalée et la valeur fournie par l'erreur est renvoyée
	 *
	 * @see [WDAPIBeacon.beaconArreteDetectionPrecise]
	 */
	public static final WDObjet beaconDetectePrecis(WDObjet beacon,
													CallbackSource detectedFunc) {

		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[6], 1, AndroidVersion.JELLY_BEAN_MR2.getNumero());

		try {
			WDBeaconManager.detecterPrecis(verifierBeaconGroupe(beacon, 1),
					detectedFunc);
			return new WDBooleen(true);
		} catch (BeaconException e) {
			WDErreurManager.signalerException(e);
			return new WDBooleen(e.getResultat());
		} finally {
			__contexte.fermer();
		}

	}

	/**
	 * Cette fonction permet d'arrêter la détection initiée par la fonction WDAPIBeacon.beaconDetectePrecis.
	 *
	 * @return boolean - VRAI si aucun problème n'est survenu, sinon l'erreur est signalée et la valeur fournie par l'erreur est renvoyée
	 *
	 * @see [WDAPIBeacon.beaconDetectePrecis]
	 */
	public static final WDObjet beaconArreteDetectionPrecise() {
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[7], 1, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBeaconManager.arreterDetectionPrecise();
			return new WDBooleen(true);
		} catch (BeaconException e) {
			WDErreurManager.signalerException(e);
			return new WDBooleen(e.getResultat());
		} finally {
			__contexte.fermer();
		}
	}

	/**
	 * Cette fonction permet d'enregistrer un groupe (ou une collection de groupes) de périphériques iBeacon pour la détection en arrière-plan.
	 *
	 * @param beacon       Groupe de périphériques iBeacon, ou collection de groupes, à enregistrer pour la détection en arrière-plan
	 * @param detectedFunc Procédure transmise au gestionnaire de détection
	 * @return boolean - VRAI en cas de succès, sinon l'erreur est signalée et la valeur fournie par l'erreur est renvoyée
	 *
	 * @see [WDAPIBeacon.beaconListeDetectionEnArrierePlan]
	 * @see [WDAPIBeacon.beaconArreteDetectionEnArrierePlan]
	 */
	public static final WDObjet beaconDetecteEnArrierePlan(WDObjet beacon,
														   CallbackSource detectedFunc) {
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[4], 1, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			List<WDBeaconGroupe> beaconsList = new LinkedList<WDBeaconGroupe>();
			IWDCollection coll = beacon.checkType(IWDCollection.class);
			if (coll != null) {
				int numColl = (int) coll.getNbElementTotal();
				WDBeaconGroupe bt;
				for (int i = 0; i < numColl; i++) {
					bt = coll.getElementByIndice(i).checkType(WDBeaconGroupe.class);
					if (bt != null)
						beaconsList.add(bt);
				}
			} else {
				beaconsList.add(verifierBeaconGroupe(beacon, 1));
			}
			WDBeaconManager.detecterEnArrierePlan(beaconsList,
					detectedFunc);
			return new WDBooleen(true);
		} catch (BeaconException e) {
			WDErreurManager.signalerException(e);
			return new WDBooleen(e.getResultat());
		} finally {
			__contexte.fermer();
		}
	}

	/**
	 * Cette fonction permet de retirer de la détection en arrière-plan les groupes de périphériques iBeacon indiqués.
	 *
	 * @param beacon Groupe de périphériques iBeacon, ou collection de groupes, à retirer de la détection en arrière-plan (null pour tous)
	 * @return boolean - VRAI en cas de succès, sinon l'erreur est signalée et la valeur fournie par l'erreur est renvoyée
	 *
	 * @see [WDAPIBeacon.beaconDetecteEnArrierePlan]
	 */
	public static final WDObjet beaconArreteDetectionEnArrierePlan(
			WDObjet beacon) {
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[5], 1, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			List<WDBeaconGroupe> beaconsList = null;
			if (beacon != null) {
				beaconsList = new LinkedList<WDBeaconGroupe>();
				IWDCollection coll = beacon.checkType(IWDCollection.class);
				if (coll != null) {
					int numColl = (int) coll.getNbElementTotal();
					WDBeaconGroupe bt;
					for (int i = 0; i < numColl; i++) {
						bt = coll.getElementByIndice(i).checkType(WDBeaconGroupe.class);
						if (bt != null)
							beaconsList.add(bt);
					}
				} else {
					beaconsList.add(verifierBeaconGroupe(beacon, 1));
				}
			}
			WDBeaconManager.arreterDetectionArrierePlan(beaconsList);
			return new WDBooleen(true);
		} catch (BeaconException e) {
			WDErreurManager.signalerException(e);
			return new WDBooleen(e.getResultat());
		} finally {
			__contexte.fermer();
		}
	}

	/**
	 * Cette fonction permet d'arrêter la détection en arrière-plan pour l'ensemble des groupes de périphériques iBeacon.
	 *
	 * @return boolean - VRAI si l'opération se déroule correctement, sinon l'erreur est signalée et la valeur fournie par l'erreur est renvoyée
	 *
	 * @see [WDAPIBeacon.beaconArreteDetectionEnArrierePlan]
	 */
	public static final WDObjet beaconArreteDetectionEnArrierePlan() {
		return beaconArreteDetectionEnArrierePlan(null);
	}

	/**
	 * Cette fonction permet d'avoir la liste des groupes de périphériques iBeacon enregistrés pour la détection en arrière-plan.
	 *
	 * @return Tableau des groupes de périphériques iBeacon actuellement enregistrés
	 *
	 * @see [WDAPIBeacon.beaconDetecteEnArrierePlan]
	 */
	public static final WDObjet beaconListeDetectionEnArrierePlan() {
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[3], 1, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			List<WDBeaconGroupe> beaconsList = WDBeaconManager.getListeDetectionArrierePlan();
			return new WDTableauSimple(beaconsList, new BeaconGroupeConverter());
		} finally {
			__contexte.fermer();
		}
	}

	// Renvoie le groupe de beacons contenu dans le paramètre, ou signale une erreur de type de paramètre
	private static final WDBeaconGroupe verifierBeaconGroupe(WDObjet beacon, int index) {
		WDBeaconGroupe wdbt = null;
		if (beacon != null)
			wdbt = beacon.checkType(WDBeaconGroupe.class);
		if (wdbt == null)
			WDErreurManager.signalerErreurs(new String[]{
					MessageFormatter.formaterMessage(sCONTEXT[0], String.valueOf(index)),
					MessageFormatter.formaterMessage(sCONTEXT[1], beacon != null ? beacon.getNomType() : "",
							MessageFormatter.getMessage(sCONTEXT[2]))
			});
		return wdbt;
	}

	// ATTENTION à l'ordre du tableau (les fonctions y accèdent par indice)
	private static final String[] sCONTEXT = {

			/* 0 */ decodeString(prepareChars("")),

			/* 1 */ decodeString(prepareChars("")),

			/* 2 */ decodeString(prepareChars("")),

			/* 3 */ decodeString(prepareChars("")),

			/* 4 */ decodeString(prepareChars("")),

			/* 5 */ decodeString(prepareChars("")),

			/* 6 */ decodeString(prepareChars("")),

			/* 7 */ decodeString(prepareChars("")),

	};

	/* Déchiffre une chaîne masquée par un XOR sur une clé de 5 caractères */
	private static String decodeString(char[] objCRYPT) {
		for (int pos = 0, length = objCRYPT.length; pos < length; ++pos)
			objCRYPT[pos] ^= "l\u0017\u0015\u0018#".charAt(pos % 5);
		return new String(objCRYPT).intern();
	}

	private static char[] prepareChars(String crypt) {
		char[] objCRYPT = crypt.toCharArray();
		if (objCRYPT.length == 1)
			objCRYPT[0] ^= 0x23;
		return objCRYPT;
	}

}// Class WDAPIBeacon
