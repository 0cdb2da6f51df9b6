/*
 * Lets callers schedule, remove and list background tasks through WDBackgroudTaskScheduler. Each
 * full function opens its named context with option 1 and the Lollipop version number as the
 * minimum, wraps the scheduler result in a WD type, and closes the context in finally. The remove
 * function also signals an error when the scheduler reports failure.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.utils.WDBackgroudTaskScheduler;
import fr.pcsoft.wdjava.core.DataConverter;

/**
 * @warning Cette fonctionnalité n'est utilisable que sur un mobile Android en version 5 (API 21) ou supérieure.
 */
public class WDAPIBackgroundTask {
	private static final int OPTION_CONTEXTE = 1;

	@SuppressWarnings("deprecation")
	public static final WDObjet tacheEnArrierePlanListe() {
		// The context is opened with 1 as options and the Lollipop version number as the required
		// minimum.
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[2], 1, AndroidVersion.LOLLIPOP.getNumero());
		try {
			return new WDChaine(WDBackgroudTaskScheduler.getListeTaches());
		} finally {
			__contexte.fermer();
		}
	}

	@SuppressWarnings("deprecation")
	public static final WDObjet tacheEnArrierePlanAjoute(CallbackSource pCallback,
														 WDObjet pTempsMinute) {
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[3], 1, AndroidVersion.LOLLIPOP.getNumero());
		try {
			// pTempsMinute is read as an int in minutes through DataConverter, and the scheduler's
			// int result is returned as a WDEntier4.
			return new WDEntier4(WDBackgroudTaskScheduler.ajouterTache(pCallback, DataConverter.getIntValue(pTempsMinute, DureeUnit.MINUTE), false));
		} finally {
			__contexte.fermer();
		}
	}

	@SuppressWarnings("deprecation")
	public static final WDObjet tacheEnArrierePlanSupprime(CallbackSource pCallback) {
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[1], 1, AndroidVersion.LOLLIPOP.getNumero());
		try {
			boolean __isSuppr = WDBackgroudTaskScheduler.supprimerTache(pCallback);
			// A failed removal signals an error built from index 0; if signalerErreur returns,
			// false is still returned to the caller.
			if (!__isSuppr)
				WDErreurManager.signalerErreur(__contexte, MessageFormatter.formaterMessage(sCONTEXT[0]));
			return new WDBooleen(__isSuppr);
		} finally {
			__contexte.fermer();
		}
	}

	public static final WDObjet tacheEnArrierePlanAjoute(CallbackSource pCallback) {
		// The default period is 60, read as minutes by the full overload.
		return tacheEnArrierePlanAjoute(pCallback, new WDEntier4(60));
	}

	// ATTENTION à l'ordre du tableau (les fonctions y accèdent par indice)
	private static final String[] sCONTEXT = {

			/* 0 */ decodeString(prepareChars("")),

			/* 1 */ decodeString(prepareChars("")),

			/* 2 */ decodeString(prepareChars("")),

			/* 3 */ decodeString(prepareChars("")),

	};

	/* Déchiffre une chaîne masquée par un XOR sur une clé de 5 caractères */
	private static String decodeString(char[] objCRYPT) {
		// The key char is chosen by pos % 5, so the key repeats every five chars.
		for (int pos = 0, length = objCRYPT.length; pos < length; ++pos)
			objCRYPT[pos] ^= "QP+^:".charAt(pos % 5);
		return new String(objCRYPT).intern();
	}

	private static char[] prepareChars(String crypt) {
		char[] objCRYPT = crypt.toCharArray();
		// Single-char inputs get this extra XOR before decodeString runs.
		if (objCRYPT.length == 1)
			objCRYPT[0] ^= 0x3a;
		return objCRYPT;
	}
}
