/*
 * Writes an amount in French words. The value is first rounded to cents and a leading "moins"
 * marks a negative amount; the whole part and the cents are then each spelled by enLettres and
 * followed by their unit. enLettres splits a number over the scales from billion down to thousand,
 * while moinsDeMille and moinsDeCent spell each group below a thousand. The plural s is added only
 * when a group ends the number.
 */
package fr.pcsoft.wdjava.matrix;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Écrit un montant en toutes lettres (français) : partie entière suivie de l'unité, puis les centièmes
 * suivis de l'unité des centimes quand ils ne sont pas nuls.
 */
public final class AmountToWords {

	private static final String[] UNITES = {"zéro", "un", "deux", "trois", "quatre", "cinq", "six", "sept", "huit",
			"neuf", "dix", "onze", "douze", "treize", "quatorze", "quinze", "seize", "dix-sept", "dix-huit", "dix-neuf"};
	/**
	 * Indexed by the tens digit. Entries 7 and 9 repeat the previous word because those tens are
	 * spelled with the teens, as in soixante-dix and quatre-vingt-dix.
	 */
	private static final String[] DIZAINES = {"", "", "vingt", "trente", "quarante", "cinquante", "soixante",
			"soixante", "quatre-vingt", "quatre-vingt"};
	/**
	 * ECHELLES and NOMS_ECHELLES are read together by index, from the largest scale down.
	 */
	private static final long[] ECHELLES = {1000000000000L, 1000000000L, 1000000L, 1000L};
	private static final String[] NOMS_ECHELLES = {"billion", "milliard", "million", "mille"};

	private AmountToWords() {
	}

	public static String toWords(WDObjet nombre, String unite, String uniteCentimes) {
		BigDecimal valeur = nombre.getBigDecimal().setScale(2, RoundingMode.HALF_UP);
		StringBuilder texte = new StringBuilder();
		if (valeur.signum() < 0) {
			texte.append("moins ");
			valeur = valeur.negate();
		}
		long entier = valeur.longValue();
		// Example: 12.50 gives entier 12 and centimes 50, so the text is "douze" and the unit,
		// then " et cinquante" and the cents unit. -0.004 rounds to 0.00, so its signum is 0 and
		// it gets no "moins".
		int centimes = valeur.subtract(BigDecimal.valueOf(entier)).movePointRight(2).intValue();
		texte.append(enLettres(entier));
		ajouterUnite(texte, unite);
		if (centimes != 0) {
			texte.append(" et ").append(enLettres(centimes));
			ajouterUnite(texte, uniteCentimes);
		}
		return texte.toString();
	}

	private static void ajouterUnite(StringBuilder texte, String unite) {
		if (unite != null && unite.length() > 0) {
			texte.append(' ').append(unite);
		}
	}

	static String enLettres(long n) {
		if (n == 0) {
			return UNITES[0];
		}
		StringBuilder texte = new StringBuilder();
		long reste = n;
		for (int i = 0; i < ECHELLES.length; i++) {
			long nb = reste / ECHELLES[i];
			reste %= ECHELLES[i];
			if (nb == 0) {
				continue;
			}
			if (texte.length() > 0) {
				texte.append(' ');
			}
			if (ECHELLES[i] == 1000L) {
				// « mille » est invariable et ne prend pas « un » devant
				if (nb > 1) {
					// fin is false because "mille" follows, so 200 000 gives "deux cent mille"
					// with no s.
					texte.append(moinsDeMille((int) nb, false)).append(' ');
				}
				texte.append(NOMS_ECHELLES[i]);
			} else {
				// The other scales agree in number: 1 000 000 gives "un million" and 2 000 000
				// gives "deux millions".
				texte.append(enLettres(nb)).append(' ').append(NOMS_ECHELLES[i]).append(nb > 1 ? "s" : "");
			}
		}
		if (reste > 0) {
			if (texte.length() > 0) {
				texte.append(' ');
			}
			// Only this last group can end the number, so only this call passes fin as true.
			texte.append(moinsDeMille((int) reste, true));
		}
		return texte.toString();
	}

	// fin : vrai quand le groupe termine le nombre (« quatre-vingts », « deux cents » prennent alors un s)
	private static String moinsDeMille(int n, boolean fin) {
		int centaines = n / 100;
		int reste = n % 100;
		StringBuilder texte = new StringBuilder();
		if (centaines > 0) {
			if (centaines > 1) {
				texte.append(UNITES[centaines]).append(' ');
			}
			texte.append("cent");
			if (centaines > 1 && reste == 0 && fin) {
				texte.append('s');
			}
		}
		if (reste > 0) {
			if (texte.length() > 0) {
				texte.append(' ');
			}
			texte.append(moinsDeCent(reste, fin));
		}
		return texte.toString();
	}

	private static String moinsDeCent(int n, boolean fin) {
		if (n < 20) {
			return UNITES[n];
		}
		int dizaine = n / 10;
		int unite = n % 10;
		// Example: 71 becomes "soixante" with unit 11, giving "soixante et onze". 91 gives
		// "quatre-vingt-onze", because tens 9 takes no "et".
		if (dizaine == 7 || dizaine == 9) {
			unite += 10;
		}
		String texte = DIZAINES[dizaine];
		if (unite == 0) {
			// 80 at the end of the number gives "quatre-vingts", while 80 000 gives "quatre-vingt
			// mille".
			return dizaine == 8 && fin ? texte + "s" : texte;
		}
		// The test uses n % 10, the original units digit, because unite may have been raised by
		// 10.
		if (n % 10 == 1 && dizaine != 8 && dizaine != 9) {
			return texte + " et " + UNITES[unite];
		}
		return texte + "-" + UNITES[unite];
	}
}
