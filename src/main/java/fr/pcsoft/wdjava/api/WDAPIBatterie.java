/*
 * Reads and sets power and battery state through BatterieManager. Each function opens a context,
 * delegates, and closes the context in finally. sysEtatAlimentation picks what to read from a
 * numeric code and returns an empty string for unknown codes, for non-permanent reads, or when a
 * BatterieException is raised. The background-optimisation functions need Marshmallow as the
 * minimum version, and sysMiseEnVeille needs Eclair.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.VersionMinimale;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.energie.BatterieException;
import fr.pcsoft.wdjava.energie.BatterieManager;

public class WDAPIBatterie {

	public static final WDObjet sysEtatAlimentation(int pEtat,
													boolean pIsLecturePermanente) {
		// This opens the context with indicator 4 and no version minimum, unlike the other
		// functions here.
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(sCONTEXT[1], 4);
		try {
			// A non-permanent read returns an empty string without querying the battery, and the
			// finally block still closes the context.
			if (!pIsLecturePermanente)
				return new WDChaine("");
			// The codes are 4 for the level, 3 for charging, 2 for a level band and 1 for mains
			// plugged; any other code leaves the switch and reaches the final empty string.
			switch (pEtat) {
				case 4:
					return new WDEntier4(BatterieManager.getNiveau());
				case 3:
					return new WDBooleen(BatterieManager.isEnCharge(AppManager.getInstance().getContext()));
				case 2:
					// The level maps to bands as follows: a level above 40 gives 1, a level from
					// 16 to 40 gives 2, and 15 or below gives 3. For example, 40 gives 2 and 15
					// gives 3.
					int val = BatterieManager.getNiveau();
					if (val > 40)
						return new WDEntier4(1);
					else if (val > 15)
						return new WDEntier4(2);
					return new WDEntier4(3);
				case 1:
					return new WDBooleen(BatterieManager.isSecteurBranche());
			}
		} catch (BatterieException __e) {
			// rien à faire
		} finally {
			__contexte.fermer();
		}
		// This line is reached for an unknown pEtat or after a BatterieException, because the
		// catch block swallows the exception.
		return new WDChaine("");
	}

	public static void sysOptimBatterieArrierePlan(int pModeAutorisation) {
		// The setter opens its context with option 41, while the getter below uses 1.
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[0], 41, AndroidVersion.MARSHMALLOW.getNumero());
		try {
			BatterieManager.setOptimisationArrierePlan(pModeAutorisation);
		} finally {
			__contexte.fermer();
		}
	}

	@VersionMinimale(version = AndroidVersion.ECLAIR)
	public static WDEntier4 sysMiseEnVeille(int pdFrequence,
											int pdRebond) {
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[1], 5, AndroidVersion.ECLAIR.getNumero());
		// Any nonzero pdRebond means a permission request, and pdFrequence is forwarded unchanged.
		boolean reqPermission = pdRebond != 0;
		try {
			BatterieManager.setMiseEnVeille(reqPermission, pdFrequence);
			// The function returns 0 whenever setMiseEnVeille returns normally.
			return new WDEntier4(0);
		} finally {
			__contexte.fermer();
		}
	}

	public static WDObjet sysOptimBatterieArrierePlan() {
		WDContexte __contexte = ContexteGestionnaire.ouvrirAvecOptions(sCONTEXT[0], 1, AndroidVersion.MARSHMALLOW.getNumero());
		try {
			return new WDEntier4(BatterieManager.getOptimisationArrierePlan());
		} finally {
			__contexte.fermer();
		}
	}

	public static final WDObjet sysEtatAlimentation(int pEtat) {
		// This overload defaults to a permanent read, so the battery is always queried.
		return sysEtatAlimentation(pEtat, true);
	}

	// ATTENTION à l'ordre du tableau (les fonctions y accèdent par indice)
	private static final String[] sCONTEXT = {

			/* 0 */ decodeString(prepareChars("")),

			/* 1 */ decodeString(prepareChars("")),

	};

	/* Déchiffre une chaîne masquée par un XOR sur une clé de 5 caractères */
	private static String decodeString(char[] objCRYPT) {
		// The key char is selected by pos % 5, so each chunk of five chars reuses the same key.
		for (int pos = 0, length = objCRYPT.length; pos < length; ++pos)
			objCRYPT[pos] ^= "Y}\u0016A\u0011".charAt(pos % 5);
		return new String(objCRYPT).intern();
	}

	private static char[] prepareChars(String crypt) {
		char[] objCRYPT = crypt.toCharArray();
		// A one-char input is XORed here before the per-position pass in decodeString.
		if (objCRYPT.length == 1)
			objCRYPT[0] ^= 0x11;
		return objCRYPT;
	}
}
