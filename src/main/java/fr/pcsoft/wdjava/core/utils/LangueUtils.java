/*
 * Builds a table of countries for each WLanguage language from the JVM's available locales, once
 * and only when first needed. Sub-language queries are answered from this table, and the other
 * methods delegate to LanguageUtils. Rows are string arrays read through the COLONNE_ constants,
 * so the row layout and those constants must change together.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Langues WLanguage (codes de nation) et sous-langues (pays d'une langue) des locales Java.
 */
public final class LangueUtils {
	/** Colonnes de la table des langues. */
	private static final int COLONNE_SOUS_LANGUE = 3;
	private static final int COLONNE_LANGUE = 4;

	/**
	 * The table is built once under the class lock in getTableLangues and never rebuilt.
	 */
	private static String[][] tableLangues = null;

	private LangueUtils() {
	}

	/** Code de nation de la locale, -1 si aucune langue WLanguage ne lui correspond. */
	public static int localeVersLangue(Locale locale) {
		return LanguageUtils.getLanguageCode(locale);
	}

	/** Code de nation d'une langue (celle du système si la langue n'est pas donnée). */
	public static int convertirLangue(int langue) {
		return LanguageUtils.resolveLanguage(langue, -1);
	}

	/**
	 * Table des pays des langues WLanguage, une ligne par locale : nom, code pays alpha-2, code pays alpha-3, sous-langue
	 * (rang du pays parmi ceux de la langue, à partir de 1), code de nation.
	 */
	public static synchronized String[][] getTableLangues() {
		if (tableLangues == null) {
			final List<String[]> lignes = new ArrayList<String[]>();
			final Map<Integer, Integer> rangs = new HashMap<Integer, Integer>();
			for (Locale locale : Locale.getAvailableLocales()) {
				// Only locales with a two-letter country and no variant are kept. Those whose
				// language has no code, or whose ISO3 country is missing, are skipped.
				if (locale.getCountry().length() != 2 || locale.getVariant().length() > 0) {
					continue;
				}
				final int langue = localeVersLangue(locale);
				if (langue < 0) {
					continue;
				}
				String alpha3;
				try {
					alpha3 = locale.getISO3Country();
				} catch (MissingResourceException e) {
					continue;
				}
				// Ranks count the countries of each language in the order getAvailableLocales
				// returns them: the first kept locale of a language gets 1, the next gets 2.
				final Integer rang = rangs.containsKey(langue) ? rangs.get(langue) + 1 : 1;
				rangs.put(langue, rang);
				lignes.add(new String[] {locale.getDisplayName(), locale.getCountry(), alpha3, String.valueOf(rang), String.valueOf(langue)});
			}
			tableLangues = lignes.toArray(new String[lignes.size()][]);
		}
		return tableLangues;
	}

	/** Sous-langue de la langue pour le rang de pays donné, 0 si la langue n'a pas ce pays. */
	public static int getSousLangue(int langue, int rang) {
		for (String[] ligne : getTableLangues()) {
			if (Integer.parseInt(ligne[COLONNE_LANGUE]) == langue && Integer.parseInt(ligne[COLONNE_SOUS_LANGUE]) == rang) {
				// When a matching row exists, the rank itself is returned, so the result is always
				// either rang or 0.
				return rang;
			}
		}
		return 0;
	}
}
