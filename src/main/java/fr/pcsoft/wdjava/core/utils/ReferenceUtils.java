/*
 * Splits a compound reference, such as a dotted path or a language-country tag, at its last
 * separator and returns the main part and the final part.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Références composées ("élément.sous-élément", "langue-PAYS", "langue_PAYS").
 */
public final class ReferenceUtils {
	private ReferenceUtils() {
	}

	/**
	 * Sépare la référence à son dernier séparateur ('.', '-' ou '_') : {partie principale, dernière partie} ; une
	 * référence sans séparateur n'a que sa dernière partie. Null pour une référence vide ou terminée par un séparateur.
	 */
	public static String[] split(String reference) {
		if (reference == null || reference.trim().isEmpty()) {
			return null;
		}
		final String ref = reference.trim();
		int sep = -1;
		// The highest index among the three separators wins: "a.b_c" splits at '_' into {"a.b",
		// "c"}, "abc" gives {"", "abc"}, and "abc." gives null.
		for (char c : new char[] {'.', '-', '_'}) {
			sep = Math.max(sep, ref.lastIndexOf(c));
		}
		if (sep == ref.length() - 1) {
			return null;
		}
		return new String[] {sep >= 0 ? ref.substring(0, sep) : "", ref.substring(sep + 1)};
	}
}
