/*
 * Maps a locale's language to its Windows ANSI code page and a code page to a Java charset name.
 * It also builds a country table from the platform's ISO country list. findLocaleRow and
 * formatTable both rebuild that table on each call.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pages de code Windows des langues et jeux de caractères correspondants.
 */
public final class StringTable {

	private StringTable() {
	}

	/** Page de code Windows (ANSI) de la langue. */
	public static int codePageForLocale(Locale locale) {
		// A null locale yields an empty language and so falls to the default 1252.
		final String langue = locale == null ? "" : locale.getLanguage();
		switch (langue) {
		case "cs":
		case "pl":
		case "hu":
		case "sk":
		case "sl":
		case "hr":
		case "ro":
			return 1250;
		case "ru":
		case "uk":
		case "bg":
		case "be":
		case "sr":
			return 1251;
		case "el":
			return 1253;
		case "tr":
			return 1254;
		case "he":
		case "iw":
			return 1255;
		case "ar":
		case "fa":
			return 1256;
		case "et":
		case "lv":
		case "lt":
			return 1257;
		case "vi":
			return 1258;
		case "th":
			return 874;
		case "ja":
			return 932;
		case "zh":
			// Only Chinese for Taiwan gets 950; any other Chinese locale, including one without a
			// country, gets 936.
			return "TW".equals(locale.getCountry()) ? 950 : 936;
		case "ko":
			return 949;
		default:
			return 1252;
		}
	}

	/** Nom du jeu de caractères d'une page de code (0 : page de la langue par défaut). */
	public static String getCharsetForCodePage(int pageDeCode) {
		// Page 0 means the default locale's page: a French default locale gives 1252 and so
		// "windows-1252".
		final int page = pageDeCode == 0 ? codePageForLocale(Locale.getDefault()) : pageDeCode;
		switch (page) {
		case 874:
			return "x-windows-874";
		case 932:
			return "Shift_JIS";
		case 936:
			return "GBK";
		case 949:
			return "EUC-KR";
		case 950:
			return "Big5";
		case 65001:
			return "UTF-8";
		default:
			return "windows-" + page;
		}
	}

	/**
	 * Table des pays : une ligne par pays, colonnes nom (langue courante), code ISO 3166 alpha-2, alpha-3 et
	 * numérique (3 chiffres).
	 */
	public static List<String[]> getLocaleTable() {
		final List<String[]> table = new ArrayList<String[]>();
		for (String alpha2 : Locale.getISOCountries()) {
			final Locale pays = new Locale("", alpha2);
			String alpha3;
			try {
				// A country without a three-letter code keeps an empty alpha-3 column instead of
				// failing the whole table.
				alpha3 = pays.getISO3Country();
			} catch (java.util.MissingResourceException e) {
				alpha3 = "";
			}
			String numerique = "";
			try {
				final int code = android.icu.util.Region.getInstance(alpha2).getNumericCode();
				// Only a positive numeric code is written, zero-padded to three digits, so 4
				// becomes "004"; otherwise the column stays empty.
				if (code > 0) {
					numerique = String.format(Locale.ROOT, "%03d", code);
				}
			} catch (RuntimeException | LinkageError e) {
				// région inconnue de la bibliothèque : pas de code numérique
			}
			table.add(new String[] {pays.getDisplayCountry(), alpha2, alpha3, numerique});
		}
		return table;
	}

	/** Ligne du pays désigné par son nom ou l'un de ses codes (sans tenir compte de la casse), null si inconnu. */
	public static String[] findLocaleRow(String pays) {
		for (String[] ligne : getLocaleTable()) {
			for (String colonne : ligne) {
				// Empty columns are skipped so an empty search text or a missing code never
				// matches; the first row with any matching column wins.
				if (colonne.length() > 0 && colonne.equalsIgnoreCase(pays)) {
					return ligne;
				}
			}
		}
		return null;
	}

	/**
	 * Liste des pays, un par ligne, colonnes séparées par des tabulations et choisies par les options :
	 * 1 nom, 2 code alpha-2, 4 code alpha-3, 8 code numérique.
	 */
	public static String formatTable(int options) {
		final StringBuilder sb = new StringBuilder();
		for (String[] ligne : getLocaleTable()) {
			if (sb.length() > 0) {
				sb.append("\r\n");
			}
			boolean premiere = true;
			for (int i = 0; i < 4; i++) {
				// Bit i selects column i, so options 3 gives the name and alpha-2 separated by a
				// tab. With options 0 no row gets any text, no line break is written, and the
				// result is "".
				if ((options & (1 << i)) != 0) {
					if (!premiere) {
						sb.append('\t');
					}
					sb.append(ligne[i]);
					premiere = false;
				}
			}
		}
		return sb.toString();
	}
}
