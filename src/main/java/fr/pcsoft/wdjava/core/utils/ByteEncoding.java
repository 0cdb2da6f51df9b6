/*
 * Converts between bytes and uppercase hexadecimal text, two digits per byte. decode reverses
 * encode and also skips dashes and spaces, which encode never writes.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Représentation hexadécimale d'octets (deux chiffres par octet).
 */
public final class ByteEncoding {

	private static final char[] CHIFFRES = "0123456789ABCDEF".toCharArray();

	private ByteEncoding() {
	}

	/**
	 * Texte hexadécimal des octets.
	 *
	 * @param debut   premier octet écrit
	 * @param tailleMax nombre maximal de caractères produits (0 : pas de limite)
	 */
	public static String encode(byte[] octets, int debut, int tailleMax) {
		final StringBuilder sb = new StringBuilder(octets.length * 2);
		for (int i = debut; i < octets.length; i++) {
			// The limit counts output characters and is checked before each pair, so an odd limit
			// rounds down: tailleMax 5 gives 4 digits, which is two bytes.
			if (tailleMax > 0 && sb.length() + 2 > tailleMax) {
				break;
			}
			// The mask after the shift removes sign extension: byte -1 shifts to -1, masks to 15,
			// and prints "FF".
			sb.append(CHIFFRES[(octets[i] >> 4) & 0xF]).append(CHIFFRES[octets[i] & 0xF]);
		}
		return sb.toString();
	}

	/**
	 * Octets d'un texte hexadécimal (les tirets et espaces sont ignorés).
	 *
	 * @param debut     premier caractère lu
	 * @param tailleMax nombre maximal de caractères lus (0 : pas de limite)
	 * @throws IllegalArgumentException si le texte n'est pas hexadécimal
	 */
	public static byte[] decode(String texte, int debut, int tailleMax) {
		final StringBuilder chiffres = new StringBuilder();
		// Here the limit counts characters read from debut, separators included.
		for (int i = debut; i < texte.length() && (tailleMax <= 0 || i - debut < tailleMax); i++) {
			final char c = texte.charAt(i);
			if (c == '-' || c == ' ') {
				continue;
			}
			if (Character.digit(c, 16) < 0) {
				throw new IllegalArgumentException(texte);
			}
			chiffres.append(c);
		}
		// An odd digit count cannot form whole bytes. "0A-FF" has four digits and decodes to {10,
		// -1}.
		if (chiffres.length() % 2 != 0) {
			throw new IllegalArgumentException(texte);
		}
		final byte[] res = new byte[chiffres.length() / 2];
		for (int i = 0; i < res.length; i++) {
			res[i] = (byte) ((Character.digit(chiffres.charAt(2 * i), 16) << 4) | Character.digit(chiffres.charAt(2 * i + 1), 16));
		}
		return res;
	}
}
