/*
 * Collects the runtime's string helpers. They cover option-driven normalization and comparison
 * built on normaliser, %n substitution in formater and construit, splitting and joining, Base64,
 * regex escaping, Windows-1252 code lookups and XML entity decoding. Many public methods are thin
 * synonyms that delegate to one implementation, so behavior changes belong in the delegate. The
 * IGNORER_* bits apply to normaliser, comparer and remplacerMotif; formate uses its own bit
 * values.
 */
package fr.pcsoft.wdjava.core.utils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Outils de chaînes du runtime : vide/non vide, comparaison selon des options WLanguage, normalisation des noms,
 * formatage des messages à paramètres %1, %2...
 */
public final class StringUtils {

	/** Options de comparaison/normalisation. */
	public static final int IGNORER_ESPACES = 1;
	/**
	 * Bit flags combined with |; the values 1, 4 and 16 are tested independently, so any mix is
	 * valid.
	 */
	public static final int IGNORER_CASSE = 4;
	public static final int IGNORER_ACCENTS = 16;

	private StringUtils() {
	}

	/** Nom de paramètre d'une ligne de contenu 1.0 : sans espaces autour, en majuscules. */
	public static String normalizeKey(String s) {
		// Locale.ROOT keeps upper-casing independent of the device language, so a key always
		// compares the same way.
		return s == null ? null : s.trim().toUpperCase(Locale.ROOT);
	}

	/** Valeur de paramètre d'une ligne de contenu 1.0 : sans espaces autour. */
	public static String normalizeValue(String s) {
		return s == null ? null : s.trim();
	}

	/** Couple « premier\tsecond » découpé à la première tabulation (un seul élément sans tabulation). */
	public static String[] splitPair(String s) {
		if (s == null) {
			return new String[0];
		}
		final int i = s.indexOf('\t');
		// Only the first tab splits: "a\tb\tc" gives {"a", "b\tc"}, and null gives an empty array.
		return i < 0 ? new String[] { s } : new String[] { s.substring(0, i), s.substring(i + 1) };
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean estVide(String s) {
		return isEmpty(s);
	}

	public static boolean isEmptyString(String s) {
		return isEmpty(s);
	}

	/** Octets d'un texte en base 64 (donné par ses octets). */
	public static byte[] decodeBase64(byte[] base64) {
		try {
			return Base64Decoder.decodeBase64(base64);
		} catch (java.io.IOException e) {
			// The checked IOException from the decoder is rethrown unchecked, so callers need no
			// throws clause.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** Synonyme de decodeBase64 (valeurs xsd:base64Binary des webservices). */
	public static byte[] decodeBytes(byte[] base64) {
		return decodeBase64(base64);
	}

	/** Synonyme de decodeBase64. */
	public static byte[] decode(byte[] base64) {
		return decodeBase64(base64);
	}

	/** Données compressées au format zlib (synonyme de CompressionUtils.compress). */
	public static byte[] compress(byte[] donnees) {
		return CompressionUtils.compress(donnees);
	}

	/** Données d'origine d'un buffer zlib (synonyme de CompressionUtils.decompress). */
	public static byte[] decompress(byte[] donnees) {
		return CompressionUtils.decompress(donnees);
	}

	/** Octets du texte base 64 des octets donnés. */
	public static byte[] encodeBytes(byte[] octets) {
		// NO_WRAP keeps the whole output on one line, with no inserted line breaks.
		return android.util.Base64.encode(octets, android.util.Base64.NO_WRAP);
	}

	/**
	 * Texte masqué par une clé entière : chaque caractère est combiné (ou exclusif) avec l'un des quatre octets de
	 * la clé, pris tour à tour ; la même opération rend le texte d'origine.
	 */
	public static String decrypt(String texte, int cle) {
		final char[] caracteres = texte.toCharArray();
		for (int i = 0; i < caracteres.length; i++) {
			// Byte i % 4 of the key, lowest first, is XORed into character i. With key 0x01020304,
			// characters 0 to 3 use 0x04, 0x03, 0x02 and 0x01, then the cycle restarts. Only the
			// low 8 bits of a character can change.
			caracteres[i] = (char) (caracteres[i] ^ ((cle >>> (8 * (i % 4))) & 0xFF));
		}
		return new String(caracteres);
	}

	/** Colonnes d'une ligne : les valeurs sont séparées par des tabulations. */
	public static String[] splitFields(String ligne) {
		// The -1 limit keeps trailing empty fields: "a\t\t" gives {"a", "", ""}.
		return ligne == null ? new String[0] : ligne.split("\t", -1);
	}

	/**
	 * Normalise une chaîne selon les options : sans casse (minuscules), sans accents, sans espaces de début/fin.
	 *
	 * @param options combinaison de IGNORER_*
	 */
	public static String normaliser(String s, int options, int inutilise) {
		// The third argument is ignored.
		return normaliser(s, options);
	}

	public static String normaliser(String s, int options) {
		if (s == null) {
			return "";
		}
		String r = s;
		// Steps run in a fixed order: trim, then accents, then case. A null input becomes "" so
		// callers can compare results without null checks.
		if ((options & IGNORER_ESPACES) != 0) {
			r = r.trim();
		}
		if ((options & IGNORER_ACCENTS) != 0) {
			r = sansAccents(r);
		}
		if ((options & IGNORER_CASSE) != 0) {
			// Locale.ROOT avoids language-specific case rules such as the Turkish dotted i.
			r = r.toLowerCase(Locale.ROOT);
		}
		return r;
	}

	/** Texte en minuscules (même longueur que le texte d'origine pour de l'ASCII : les positions restent valables). */
	public static String normalizeCase(String s) {
		return normaliser(s, IGNORER_CASSE);
	}

	/** Nom de membre/propriété sous sa forme de recherche : minuscules, sans accents. */
	public static String normaliserNom(String s) {
		return normaliser(s, IGNORER_CASSE | IGNORER_ACCENTS);
	}

	public static String sansAccents(String s) {
		if (s == null) {
			return "";
		}
		// NFD splits an accented letter into its base letter and combining marks, and the loop
		// drops the non-spacing marks, so "é" becomes "e".
		final String d = Normalizer.normalize(s, Normalizer.Form.NFD);
		final StringBuilder sb = new StringBuilder(d.length());
		for (int i = 0; i < d.length(); i++) {
			final char c = d.charAt(i);
			if (Character.getType(c) != Character.NON_SPACING_MARK) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Compare deux chaînes selon les options (0 : comparaison exacte).
	 *
	 * @return négatif, 0 ou positif
	 */
	public static int comparer(String a, String b, int options) {
		// Null is compared as "". comparer(" Été", "ete", IGNORER_ESPACES | IGNORER_CASSE |
		// IGNORER_ACCENTS) returns 0, while options 0 compares the raw texts by UTF-16 code units.
		final String na = normaliser(a == null ? "" : a, options);
		final String nb = normaliser(b == null ? "" : b, options);
		return na.compareTo(nb);
	}

	/**
	 * Remplace %1, %2... par les paramètres (les marqueurs sans paramètre restent tels quels).
	 */
	public static String formater(String format, String... params) {
		if (format == null) {
			return "";
		}
		if (params == null || params.length == 0) {
			return format;
		}
		final StringBuilder sb = new StringBuilder(format.length() + 16);
		final int n = format.length();
		for (int i = 0; i < n; i++) {
			final char c = format.charAt(i);
			// A marker is '%' followed by all the digits that come after it, so "%12" is read as
			// index 12. An index of 0 or past the array falls through and its characters are
			// copied unchanged: "%1 et %3" with {"a", "b"} gives "a et %3".
			if (c == '%' && i + 1 < n && Character.isDigit(format.charAt(i + 1))) {
				int j = i + 1;
				while (j < n && Character.isDigit(format.charAt(j))) {
					j++;
				}
				final int indice = Integer.parseInt(format.substring(i + 1, j));
				if (indice >= 1 && indice <= params.length) {
					// A null parameter is substituted as empty text.
					sb.append(params[indice - 1] == null ? "" : params[indice - 1]);
					// Set to j - 1 because the loop's i++ then lands on the first character after
					// the marker.
					i = j - 1;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static boolean isNullOrEmpty(String s) {
		return isEmpty(s);
	}

	public static String normalizeName(String s, int options, int inutilise) {
		return normaliser(s, options);
	}

	/** Remplace toutes les occurrences (sans expression régulière). */
	public static String replace(String s, String cherche, String remplace) {
		// An empty search text returns s unchanged, since String.replace with "" would insert the
		// replacement between every character.
		if (s == null || isEmpty(cherche)) {
			return s;
		}
		return s.replace(cherche, remplace == null ? "" : remplace);
	}

	/** Synonyme de {@link #formater(String, String...)}. */
	public static String format(String format, String... params) {
		return formater(format, params);
	}

	/** Vrai pour null, "" ou une chaîne faite d'espaces. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static int compare(String a, String b, int options) {
		return comparer(a, b, options);
	}

	/** Forme de recherche d'un nom : sans accents. */
	public static String normalize(String s) {
		return normaliser(s, IGNORER_ACCENTS);
	}

	public static String normalize(String s, int options, int inutilise) {
		return normaliser(s, options);
	}

	public static String transform(String s, int options, int inutilise) {
		return normaliser(s, options);
	}

	/** Remplace %1, %2... par les paramètres. */
	public static String replaceParameters(String message, String[] params) {
		return formater(message, params);
	}

	/** Octets lus un pour un caractère (ISO-8859-1) : la conversion inverse rend les mêmes octets. */
	public static String bytesToString(byte[] octets) {
		// ISO-8859-1 maps each byte 0..255 to the char with the same code, so no byte is lost or
		// merged.
		return new String(octets, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** Vrai si la chaîne ne donne pas de caractères à reprendre (vide) : on génère alors lettres et symboles. */
	public static boolean isSpecial(String s) {
		return isEmpty(s);
	}

	/** Vrai si le message désigne le message par défaut de l'application (vide ou clé de ressource "#..."). */
	public static boolean isLocalServiceKey(String s) {
		// isEmpty is tested first, so charAt(0) is never reached on an empty or null text.
		return isEmpty(s) || s.charAt(0) == '#';
	}

	/** Libellé de bouton sans ses marques de raccourci : « & » retiré, « && » donne « & ». */
	public static void formatButtonLabel(String libelle, StringBuffer resultat) {
		// Appends to the caller's buffer without clearing it. "&Fichier" gives "Fichier", "A&&B"
		// gives "A&B", and a trailing single '&' is dropped.
		for (int i = 0; libelle != null && i < libelle.length(); i++) {
			final char c = libelle.charAt(i);
			if (c == '&') {
				if (i + 1 < libelle.length() && libelle.charAt(i + 1) == '&') {
					resultat.append('&');
					i++;
				}
				continue;
			}
			resultat.append(c);
		}
	}

	/** Retours à la ligne saisis dans un champ Android (LF) remis au format WLangage (CR LF). */
	public static String restoreLineBreaks(String texte) {
		// CR LF pairs are collapsed first so text already in CR LF form does not become CR CR LF;
		// a lone CR is left as is.
		return texte == null ? "" : texte.replace("\r\n", "\n").replace("\n", "\r\n");
	}

	/** Texte complété à droite par le motif jusqu'à la longueur donnée. */
	public static String padRight(String texte, int longueur, String motif) {
		final StringBuilder sb = new StringBuilder(texte != null ? texte : "");
		// An empty or null pattern adds nothing, which also keeps the loop from running forever.
		while (motif != null && !motif.isEmpty() && sb.length() < longueur) {
			sb.append(motif);
		}
		// The last repetition can overshoot and is cut back: ("ab", 5, "xyz") builds "abxyzxyz"
		// and returns "abxyz". A text already longer than the length is returned whole.
		return sb.length() > longueur && texte != null && texte.length() <= longueur ? sb.substring(0, longueur) : sb.toString();
	}

	/** Texte dont les caractères spéciaux des expressions régulières sont échappés ; ancré sur tout le texte si bEntier. */
	public static String echapperPourRegex(String texte, boolean bEntier) {
		final StringBuilder sb = new StringBuilder(bEntier ? "^" : "");
		for (int i = 0; texte != null && i < texte.length(); i++) {
			final char c = texte.charAt(i);
			// Every listed character gets a backslash prefix; the anchors ^ and $ are added only
			// when bEntier is true.
			if ("\\.[]{}()*+?-^$|".indexOf(c) >= 0) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return bEntier ? sb.append('$').toString() : sb.toString();
	}

	/** Réel écrit en décimal, sans exposant ni zéros inutiles après la virgule (point décimal). */
	public static String formaterDouble(double valeur, int options) {
		return fr.pcsoft.wdjava.core.DataConverter.reelVersChaine(valeur);
	}

	/**
	 * Expression régulière d'un filtre à jokers (* : suite quelconque, ? : un caractère).
	 *
	 * @param bEntier vrai pour que le filtre porte sur tout le texte
	 */
	public static String wildcardToRegex(String filtre, boolean bEntier) {
		final StringBuilder sb = new StringBuilder(bEntier ? "^" : "");
		for (int i = 0; i < filtre.length(); i++) {
			final char c = filtre.charAt(i);
			// '*' becomes ".*" and '?' becomes '.', and other regex metacharacters are escaped:
			// ("a*.txt", true) gives "^a.*\.txt$".
			if (c == '*') {
				sb.append(".*");
			} else if (c == '?') {
				sb.append('.');
			} else if ("\\.[]{}()+-^$|".indexOf(c) >= 0) {
				sb.append('\\').append(c);
			} else {
				sb.append(c);
			}
		}
		if (bEntier) {
			sb.append('$');
		}
		return sb.toString();
	}

	/** Éléments d'une liste séparée par des points-virgules (espaces autour ignorés, éléments vides omis). */
	public static String[] split(String liste) {
		final java.util.List<String> res = new java.util.ArrayList<String>();
		if (liste != null) {
			for (String e : liste.split(";")) {
				// Blank items are dropped: " a; ;b " gives {"a", "b"}.
				if (!e.trim().isEmpty()) {
					res.add(e.trim());
				}
			}
		}
		return res.toArray(new String[0]);
	}

	/** Première lettre en majuscule. */
	public static String capitaliser(String s) {
		if (isEmpty(s)) {
			return s == null ? "" : s;
		}
		// Only the first char is upper-cased, using the device locale.
		return s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.substring(1);
	}

	/** Éléments d'une liste séparée par des virgules ou des points-virgules (espaces autour ignorés). */
	public static String[] decouperListe(String liste) {
		if (isEmpty(liste)) {
			return new String[0];
		}
		// Unlike split(String), empty items in the middle are kept, trimmed to "". Trailing empty
		// items are dropped by String.split: "a, ,b;" gives {"a", "", "b"}.
		final String[] parts = liste.split("[,;]");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/** Remplace toutes les occurrences (en respectant la casse). */
	public static String remplacerChaine(String s, String cherche, String remplace) {
		return replace(s, cherche, remplace);
	}

	/**
	 * Remplace toutes les occurrences d'un motif (marqueur d'un format).
	 *
	 * @param options IGNORER_CASSE pour ignorer la casse
	 */
	public static String remplacerMotif(String s, String motif, String remplace, int options) {
		if (s == null || isEmpty(motif)) {
			return s;
		}
		if ((options & IGNORER_CASSE) == 0) {
			return s.replace(motif, remplace == null ? "" : remplace);
		}
		// The motif is quoted and the replacement goes through quoteReplacement, so regex
		// characters and any '$' or '\' are taken literally.
		return java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(motif), java.util.regex.Pattern.CASE_INSENSITIVE)
				.matcher(s).replaceAll(java.util.regex.Matcher.quoteReplacement(remplace == null ? "" : remplace));
	}

	/** Texte aléatoire de lettres et chiffres. */
	public static String randomString(int longueur) {
		final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		// SecureRandom draws each character uniformly from the 62 letters and digits; a length of
		// 0 or less gives "".
		final java.util.Random r = new java.security.SecureRandom();
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < longueur; i++) {
			sb.append(alphabet.charAt(r.nextInt(alphabet.length())));
		}
		return sb.toString();
	}

	/** Morceaux du texte entre les occurrences du séparateur (le texte entier si le séparateur est vide). */
	public static String[] split(String texte, String separateur) {
		if (texte == null) {
			return new String[0];
		}
		if (separateur == null || separateur.isEmpty()) {
			return new String[] { texte };
		}
		// The separator is quoted so it matches literally, and -1 keeps trailing empty pieces:
		// ("a||b|", "|") gives {"a", "", "b", ""}.
		return texte.split(java.util.regex.Pattern.quote(separateur), -1);
	}

	/** Base 64 des octets. */
	public static String encode(byte[] octets) {
		return android.util.Base64.encodeToString(octets, android.util.Base64.NO_WRAP);
	}

	/** Texte échappé pour une chaîne JSON ; entre guillemets si demandé. */
	public static String escape(String texte, boolean guillemets) {
		final StringBuilder sb = new StringBuilder();
		if (guillemets) {
			sb.append('"');
		}
		for (int i = 0; texte != null && i < texte.length(); i++) {
			final char c = texte.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '\b': sb.append("\\b"); break;
			case '\f': sb.append("\\f"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		if (guillemets) {
			sb.append('"');
		}
		return sb.toString();
	}

	/** Texte coupé en lignes de la largeur donnée, jointes par le séparateur. */
	public static String wrapLines(String texte, int largeur, String separateur) {
		// Text no longer than the width, or a width of 0 or less, is returned unchanged, and null
		// stays null.
		if (texte == null || largeur <= 0 || texte.length() <= largeur) {
			return texte;
		}
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < texte.length(); i += largeur) {
			if (i > 0) {
				sb.append(separateur);
			}
			// Pieces are cut every largeur chars regardless of words: ("abcdefg", 3, "\n") gives
			// "abc\ndef\ng".
			sb.append(texte, i, Math.min(texte.length(), i + largeur));
		}
		return sb.toString();
	}

	/** ChaîneConstruit : %1, %2... remplacés par les paramètres. */
	public static String construit(String modele, String[] params) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < modele.length(); i++) {
			final char c = modele.charAt(i);
			int j = i + 1;
			// j only advances for '%', so j > i + 1 means a '%' followed by digits.
			while (c == '%' && j < modele.length() && Character.isDigit(modele.charAt(j))) {
				j++;
			}
			if (j > i + 1) {
				final int n = Integer.parseInt(modele.substring(i + 1, j));
				// Unlike formater, an out-of-range index removes the marker: "%1-%3" with {"a"}
				// gives "a-".
				sb.append(n >= 1 && n <= params.length ? params[n - 1] : "");
				i = j - 1;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Texte sans les accents (lettres de base). */
	public static String supprimeAccents(String texte) {
		// \p{M} removes every kind of combining mark after NFD, a wider set than the non-spacing
		// marks dropped by sansAccents.
		return java.text.Normalizer.normalize(texte, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
	}

	public static String supprimeAccentsSelonCodage(String texte) {
		return supprimeAccents(texte);
	}

	/** Complète le texte à la longueur donnée par le motif répété (le tronque s'il est plus long). */
	public static String complete(String texte, int longueur, String motif) {
		if (texte.length() >= longueur) {
			// A longer text is cut to the length, and Math.max makes a negative length give "".
			return texte.substring(0, Math.max(0, longueur));
		}
		final StringBuilder sb = new StringBuilder(texte);
		for (int i = 0; sb.length() < longueur && !motif.isEmpty(); i++) {
			// The pattern is repeated char by char so the result ends exactly at the length:
			// ("ab", 5, "xy") gives "abxyx".
			sb.append(motif.charAt(i % motif.length()));
		}
		return sb.toString();
	}

	/** TailleVersChaîne : taille en octets exprimée dans l'unité la plus grande qui la garde au moins égale à 1 (o, Ko, Mo, Go, To). */
	public static String tailleVersChaine(long taille, int format) {
		final String[] unites = { "o", "Ko", "Mo", "Go", "To" };
		double v = taille;
		int u = 0;
		// Divides by 1024 while the value is at least 1024, stopping at To. 1000 gives "1000 o"
		// from the raw long, 1536 gives "1,5 Ko", and 1024 gives "1 Ko".
		while (Math.abs(v) >= 1024 && u < unites.length - 1) {
			v /= 1024;
			u++;
		}
		// The value is rounded half-up to two decimals, its trailing zeros are stripped, and it is
		// printed without exponent and with a decimal comma. The format argument is not used.
		final String texte = u == 0 ? String.valueOf(taille) : new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString().replace('.', ',');
		return texte + " " + unites[u];
	}

	/** ChaîneFormate : 1 majuscules, 2 minuscules, 4 sans espaces autour, 8 sans accents (cumulables). */
	public static String formate(String texte, int options, int inutilise) {
		String r = texte;
		// These bits differ from the IGNORER_* constants; when both 1 and 2 are set, upper case
		// wins.
		if ((options & 4) != 0) {
			r = r.trim();
		}
		if ((options & 8) != 0) {
			r = supprimeAccents(r);
		}
		if ((options & 1) != 0) {
			r = r.toUpperCase(java.util.Locale.getDefault());
		} else if ((options & 2) != 0) {
			r = r.toLowerCase(java.util.Locale.getDefault());
		}
		return r;
	}

	public static String join(String[] elements, String separateur) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < elements.length; i++) {
			if (i > 0) {
				sb.append(separateur);
			}
			sb.append(elements[i]);
		}
		return sb.toString();
	}

	/** Lignes d'un texte (séparateurs \r\n, \n ou \r). */
	public static String[] splitLines(String texte) {
		// CR LF is tried first in the alternation so it counts as one break, and -1 keeps a
		// trailing empty line: "a\r\nb\rc\n" gives {"a", "b", "c", ""}.
		return texte == null ? new String[0] : texte.split("\\r\\n|\\n|\\r", -1);
	}

	/** Éléments séparés par une tabulation. */
	public static String[] splitString(String texte) {
		return splitFields(texte);
	}

	public static String replaceAll(String s, String cherche, String remplace) {
		return replace(s, cherche, remplace);
	}

	/** Clé de Luhn (un chiffre) des chiffres de s. */
	public static String computeCheckDigit(String s) {
		int somme = 0;
		// Digits are weighted from the right, starting at 2 on the last digit, and a doubled digit
		// above 9 has 9 subtracted. For "7992739871" the sum is 67, so the key is 3. The outer %
		// 10 turns a sum that is a multiple of 10 into 0.
		for (int i = s.length() - 1, rang = 1; i >= 0; i--, rang++) {
			final int n = Character.digit(s.charAt(i), 10) * (rang % 2 == 1 ? 2 : 1);
			somme += n > 9 ? n - 9 : n;
		}
		return String.valueOf((10 - somme % 10) % 10);
	}

	public static boolean isHexString(String s) {
		// Requires at least one character, and the regex must match the whole text.
		return !isEmpty(s) && s.matches("[0-9a-fA-F]+");
	}

	/** Remplace chaque caractère de "de" par le caractère de même rang de "vers". */
	public static String translate(String s, String de, String vers) {
		if (s == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			// Characters of de with no counterpart in vers are kept as is; for a character
			// repeated in de, its first position decides.
			final int k = de.indexOf(c);
			sb.append(k >= 0 && k < vers.length() ? vers.charAt(k) : c);
		}
		return sb.toString();
	}

	public static String toRegex(String filtre, boolean bEntier) {
		return wildcardToRegex(filtre, bEntier);
	}

	public static String formatParameters(String message, String[] params) {
		return formater(message, params);
	}

	public static String formatParams(String message, String[] params) {
		return formater(message, params);
	}


	public static String capitalize(String s) {
		return capitaliser(s);
	}

	/** Caractère d'un octet lu dans la page de code Windows occidentale (1252). */
	public static char toAnsiChar(int octet) {
		// The cast keeps only the low 8 bits, so 256 decodes like 0.
		return new String(new byte[] {(byte) octet}, java.nio.charset.Charset.forName("windows-1252")).charAt(0);
	}

	/** Code du caractère dans la page de code Windows occidentale (1252) ; -1 s'il n'y figure pas. */
	public static int mapCharacter(char c) {
		// '?' is encodable, but its code equals the marker getCharCode uses for unencodable
		// characters, so it is returned directly instead of being mistaken for -1.
		if (c == '?') {
			return c;
		}
		int code = getCharCode(c);
		return code == '?' ? -1 : code;
	}

	/** Code du caractère dans la page de code Windows occidentale (1252) ; '?' s'il n'y figure pas. */
	public static int getCharCode(char c) {
		byte[] b = String.valueOf(c).getBytes(java.nio.charset.Charset.forName("windows-1252"));
		// getBytes writes the replacement byte '?' for a character outside the page, and & 0xFF
		// turns the signed byte into 0..255.
		return b.length == 1 ? b[0] & 0xFF : '?';
	}

	/** Remplace les entités XML (&amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;amp; et &amp;#n; &amp;#xh;) par leurs caractères. */
	public static String decodeXmlEntities(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			// The entity runs to the next ';' anywhere after the '&', and at least one character
			// must lie between them.
			int fin = c == '&' ? s.indexOf(';', i) : -1;
			if (fin > i + 1) {
				String e = s.substring(i + 1, fin);
				String r = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("amp") ? "&" : e.equals("quot") ? "\"" : e.equals("apos") ? "'" : null;
				if (r == null && e.startsWith("#")) {
					try {
						// Numeric references accept decimal or hexadecimal, so "&#65;" and
						// "&#x41;" both give "A". A bad number or an out-of-range code point
						// throws IllegalArgumentException, and the text is kept.
						int cp = e.startsWith("#x") || e.startsWith("#X") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1));
						r = new String(Character.toChars(cp));
					}
					catch (IllegalArgumentException ex) {
						r = null;
					}
				}
				if (r != null) {
					sb.append(r);
					i = fin + 1;
					continue;
				}
			}
			// An unknown or malformed entity copies only the '&' and rescans from the next
			// character, so "&foo;" stays as is.
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}
