package fr.pcsoft.wdjava.core.utils;

/**
 * Lecture de nombres hexadécimaux.
 */
public final class HexUtils {

	private HexUtils() {
	}

	/** Valeur d'un texte hexadécimal (préfixe "0x" ou "#" accepté) ; 0 s'il n'est pas hexadécimal. */
	public static long parseHex(String texte) {
		if (texte == null) {
			return 0;
		}
		String s = texte.trim();
		if (s.startsWith("0x") || s.startsWith("0X")) {
			s = s.substring(2);
		} else if (s.startsWith("#")) {
			s = s.substring(1);
		}
		try {
			return Long.parseLong(s, 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
