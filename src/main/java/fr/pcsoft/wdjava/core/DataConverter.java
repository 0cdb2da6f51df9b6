/*
 * Converts between text, numbers, booleans, bytes, dates and WLanguage values using static helpers
 * that keep no state. The number readers all rest on the NOMBRE pattern: isNombre needs a full
 * match, chaineVersReel takes the longest leading match, and the integer, boolean and identifier
 * readers build on those two. Byte and text conversions use UTF-8 when no charset is named or the
 * name is unsupported, and the app-charset variants take the charset from AppManager once it
 * exists. The date helpers write compact "AAAAMMJJHHMMSSmmm"-style text or ISO 8601 text and parse
 * ISO 8601 text back into WDDate, WDHeure and WDDateHeure. Many methods are thin aliases that
 * delegate to a single implementation.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Conversions entre représentations : texte/nombre/booléen selon les règles WLanguage, octets/texte selon un jeu de
 * caractères, objets Java/valeurs WLanguage.
 */
public final class DataConverter {

	/** Nombre écrit en décimal (point décimal, exposant facultatif). */
	private static final java.util.regex.Pattern NOMBRE = java.util.regex.Pattern
			.compile("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?");

	private DataConverter() {
	}

	/** Vrai si la chaîne (espaces ignorés, virgule ou point décimal) est un nombre. */
	public static boolean isNombre(String s) {
		if (s == null) {
			return false;
		}
		// Every comma becomes a point, so "3,5" counts as a number. A text with several commas,
		// such as "1,2,3", becomes "1.2.3" and fails the match.
		final String t = s.trim().replace(',', '.');
		if (t.isEmpty()) {
			return false;
		}
		// matches() needs the whole text to fit the pattern, so "12abc" is false here, while
		// chaineVersReel accepts the prefix.
		return NOMBRE.matcher(t).matches();
	}

	/**
	 * Valeur numérique d'une chaîne : le plus long préfixe numérique ("12abc" = 12), 0 s'il n'y en a pas.
	 */
	public static double chaineVersReel(String s) {
		if (s == null) {
			return 0;
		}
		// A null, empty or blank text gives 0 before the pattern is tried.
		final String t = s.trim().replace(',', '.');
		if (t.isEmpty()) {
			return 0;
		}
		final java.util.regex.Matcher m = NOMBRE.matcher(t);
		// lookingAt anchors at the start without needing the whole text: " 3,5 kg" becomes "3.5
		// kg" and gives 3.5, while "abc" or a lone "-" gives 0. Every match of NOMBRE is text that
		// Double.parseDouble accepts.
		return m.lookingAt() ? Double.parseDouble(m.group()) : 0;
	}

	/** Entier lu dans une chaîne (0 si non numérique). */
	public static int chaineVersEntier(String s) {
		// The narrowing follows Java's rules: the fraction is dropped toward zero ("-2.7" gives
		// -2), and values beyond the int range clamp to its bounds.
		return (int) chaineVersReel(s);
	}

	/** Booléen d'une chaîne : faux pour "", "0", "Faux"/"False" ; vrai sinon. */
	public static boolean chaineVersBooleen(String s) {
		if (s == null) {
			return false;
		}
		final String t = s.trim();
		// The false words are matched ignoring case; any other text that is not a number, such as
		// "non", counts as true.
		if (t.isEmpty() || t.equalsIgnoreCase("faux") || t.equalsIgnoreCase("false")) {
			return false;
		}
		if (isNombre(t)) {
			// A numeric text is false only when its value is zero: "0,0" and "-0" are false, while
			// "0.1" is true.
			return Double.parseDouble(t.replace(',', '.')) != 0;
		}
		return true;
	}

	/** Texte d'un réel : sans exposant ni zéros inutiles ("1.5", "3"). */
	public static String reelVersChaine(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return String.valueOf(d);
		}
		// Whole values below 1e15 in magnitude are printed as a long: 3.0 gives "3" and -0.0 gives
		// "0".
		if (d == Math.rint(d) && Math.abs(d) < 1e15) {
			return String.valueOf((long) d);
		}
		// BigDecimal.valueOf uses the shortest digits of Double.toString, and toPlainString
		// removes the exponent: 1.50 gives "1.5" and 1e20 gives "100000000000000000000".
		String s = BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
		return s;
	}

	public static String bytesToString(byte[] bytes, String charset) {
		if (bytes == null) {
			return "";
		}
		if (charset == null || charset.isEmpty()) {
			return new String(bytes, StandardCharsets.UTF_8);
		}
		// An unsupported charset name throws UnsupportedEncodingException, which is caught so that
		// the bytes are decoded as UTF-8 instead.
		try {
			return new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	public static byte[] stringToBytes(String s, String charset) {
		if (s == null) {
			return new byte[0];
		}
		// This mirrors bytesToString: null text gives an empty array, and a missing or unsupported
		// charset name encodes as UTF-8.
		if (charset == null || charset.isEmpty()) {
			return s.getBytes(StandardCharsets.UTF_8);
		}
		try {
			return s.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			return s.getBytes(StandardCharsets.UTF_8);
		}
	}

	/** Valeur WLanguage d'un objet Java (WDObjet tel quel ; nombre, booléen, octets, texte sinon). */
	public static WDObjet toWDObjet(Object o) {
		// An existing WLanguage value is returned as the same instance, not wrapped.
		if (o instanceof WDObjet) {
			return (WDObjet) o;
		}
		if (o == null) {
			return new WDChaineU("");
		}
		if (o instanceof Boolean) {
			return new WDBooleen((Boolean) o);
		}
		// Integer, Short and Byte fit in four bytes; Long is tested separately before the general
		// Number case because it needs eight.
		if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
			return new WDEntier4(((Number) o).intValue());
		}
		if (o instanceof Long) {
			return new WDEntier8((Long) o);
		}
		// Any other Number, such as a Double, Float or BigDecimal, goes through doubleValue, so
		// digits beyond double precision are lost.
		if (o instanceof Number) {
			return new WDReel(((Number) o).doubleValue());
		}
		if (o instanceof byte[]) {
			return new WDBuffer((byte[]) o);
		}
		// Everything else, including Character, becomes its toString text.
		return new WDChaineU(o.toString());
	}

	/** Nom Java d'un membre WLanguage : préfixe + nom ("mWD_" + "nCode"). */
	public static String construireNom(String nomWL, String prefixe) {
		return (prefixe == null ? "" : prefixe) + nomWL;
	}

	/** Indice WLanguage (1..n) vers indice Java (0..n-1). */
	public static int toZeroBased(int indiceWL) {
		return indiceWL - 1;
	}

	/**
	 * This is the same subtraction as toZeroBased, with no bounds check: a WLanguage index of 0
	 * gives -1.
	 */
	public static int toJavaIndex(int indiceWL) {
		return indiceWL - 1;
	}

	/** Indice Java (0..n-1) vers indice WLanguage (1..n). */
	public static int toWLIndex(int indiceJava) {
		return indiceJava + 1;
	}

	public static int toOneBased(int indiceJava) {
		return indiceJava + 1;
	}

	public static String convertName(String nomWL, String prefixe) {
		return construireNom(nomWL, prefixe);
	}

	public static String formatName(String nomWL, String prefixe) {
		return construireNom(nomWL, prefixe);
	}

	/** Entier signé de taille octets (1, 2, 4 ou 8) lu en petit-boutiste à la position (0 = début) d'un buffer. */
	public static long readInteger(byte[] buffer, int position, int taille) {
		long valeur = 0L;
		// Bytes are read from the highest position down, each shifted in below the ones before,
		// which builds a little-endian value: bytes FE FF at positions 0 and 1 give 0xFFFE.
		for (int i = taille - 1; i >= 0; i--) {
			final int indice = position + i;
			// A null buffer, or a position outside it, contributes a zero byte instead of
			// throwing.
			valeur = (valeur << 8) | (buffer != null && indice >= 0 && indice < buffer.length ? buffer[indice] & 0xFF : 0);
		}
		// For widths 1 to 7, the value is shifted to the top of the long and arithmetic-shifted
		// back so the sign bit spreads: 0xFFFE with width 2 becomes -2. Width 8 already fills the
		// long, and width 0 gives 0.
		return taille > 0 && taille < 8 ? (valeur << (64 - 8 * taille)) >> (64 - 8 * taille) : valeur;
	}

	/** Réel de 4 ou 8 octets lu en petit-boutiste à la position (0 = début) d'un buffer. */
	public static double readFloatingPoint(byte[] buffer, int position, int taille) {
		final long bits = readInteger(buffer, position, taille);
		// Width 8 reads all 64 bits as a double. Any other width keeps the low 32 bits as a float,
		// which is then widened to double.
		return taille == 8 ? Double.longBitsToDouble(bits) : Float.intBitsToFloat((int) bits);
	}

	/** Identifiant entier (8 octets) écrit dans une chaîne. */
	public static long prepareString(String s) {
		try {
			// A plain integer text such as " 42 " is parsed as a full long.
			return Long.parseLong(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			// Any other text, and null, falls back to chaineVersEntier: "12abc" gives 12 and null
			// gives 0, and this path stays within the int range.
			return chaineVersEntier(s);
		}
	}

	/** Octets d'un texte dans l'encodage nommé. */
	public static byte[] encodeString(String s, String charset) {
		return stringToBytes(s, charset);
	}

	public static boolean isNumeric(String s) {
		return isNombre(s);
	}

	/** Entier lu dans une chaîne (0 si elle n'en contient pas). */
	public static int parseInt(String s) {
		return (int) chaineVersEntier(s);
	}

	/** Nom du type WLanguage d'après son code. */
	public static String getTypeName(int typeWL) {
		// Several codes share one name, and an unknown code gives "Type " followed by the number.
		switch (typeWL) {
		case 1:
			return "Booléen";
		case 2:
		case 6:
			return "Entier sur 1 octet";
		case 3:
		case 7:
			return "Entier sur 2 octets";
		case 4:
		case 8:
			return "Entier";
		case 5:
		case 9:
		case 14:
			return "Entier sur 8 octets";
		case 10:
			return "Monétaire";
		case 12:
			return "Réel";
		case 13:
			return "Numérique";
		case 16:
		case 17:
		case 19:
			return "Chaîne";
		case 24:
			return "Date";
		case 25:
			return "Heure";
		case 26:
			return "DateHeure";
		case 27:
			return "Durée";
		case 28:
		case 30:
			return "Buffer";
		case 36:
			return "Structure";
		case 37:
			return "Classe";
		case 61:
			return "Procédure";
		case 150:
			return "Point";
		case 151:
			return "Rectangle";
		default:
			return "Type " + typeWL;
		}
	}

	/** Texte d'octets lus dans l'encodage nommé. */
	public static String decodeBytes(byte[] octets, String charset) {
		return bytesToString(octets, charset);
	}

	/**
	 * Chemin normalisé ('/' comme séparateur) ; un chemin relatif est rattaché au répertoire de base s'il est
	 * donné.
	 */
	public static String resolvePath(String chemin, String base) {
		// Backslashes become slashes before any test, so Windows-style paths are handled the same
		// way.
		final String s = chemin == null ? "" : chemin.replace('\\', '/');
		// A path starting with '/' is kept as it is, and a null or empty base leaves the path
		// unchanged.
		if (base == null || base.isEmpty() || s.startsWith("/")) {
			return s;
		}
		final String b = base.replace('\\', '/');
		// A slash is added only when the base lacks one: ("a\\b.txt", "base") gives
		// "base/a/b.txt".
		return (b.endsWith("/") ? b : b + "/") + s;
	}

	/** Indice WLanguage (1..n) vers rang Java (0..n-1). */
	public static int toIndice(int indiceWL) {
		return indiceWL - 1;
	}

	/** Nom du type d'élément attendu (message d'erreur de type). */
	public static String getErrorMessage(int typeWL) {
		return getTypeName(typeWL);
	}

	/** Calendrier grégorien français (semaine commençant le lundi). */
	public static java.util.GregorianCalendar getFrenchCalendar() {
		return new java.util.GregorianCalendar(Locale.FRANCE);
	}

	/** Nombre entier écrit sur au moins n chiffres (zéros à gauche). */
	public static String formatDouble(long valeur, int chiffres) {
		final String s = String.valueOf(Math.abs(valeur));
		// The sign goes first and the zeros go between it and the digits: (-5, 3) gives "-005". A
		// number already at least chiffres digits long is neither padded nor cut.
		final StringBuilder sb = new StringBuilder(valeur < 0 ? "-" : "");
		for (int i = s.length(); i < chiffres; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}

	/** Texte d'octets dans le jeu de caractères nommé (UTF-8 si le nom est vide). */
	public static String decode(byte[] octets, String jeuCaracteres) {
		// Unlike bytesToString, there is no fallback to UTF-8: Charset.forName throws for an
		// unknown charset name.
		return new String(octets, jeuCaracteres == null || jeuCaracteres.isEmpty() ? java.nio.charset.StandardCharsets.UTF_8
				: java.nio.charset.Charset.forName(jeuCaracteres));
	}

	/** Durée lue dans une chaîne "JJJJJJJHHMMSSmmm" (ou un nombre de millisecondes) ; le format est celui de WDDuree. */
	public static fr.pcsoft.wdjava.core.types.WDDuree parseDuree(String valeur, String format) {
		// The format argument is not read; the text goes to the WDDuree constructor as it is.
		return new fr.pcsoft.wdjava.core.types.WDDuree(valeur);
	}

	/** Réel écrit en décimal avec au plus n chiffres significatifs, sans zéros inutiles. */
	public static String formatDouble(double valeur, int chiffres) {
		// new BigDecimal(double) takes the exact binary value, which the rounding then trims: 0.1
		// with 3 digits gives "0.1". A chiffres of 0 means unlimited precision in MathContext, so
		// the full binary expansion is shown. NaN or an infinity makes the constructor throw.
		return new java.math.BigDecimal(valeur).round(new java.math.MathContext(chiffres)).stripTrailingZeros().toPlainString();
	}

	public static String formaterNombre(long valeur, int chiffres) {
		// This calls the long overload, so it zero-pads rather than rounds.
		return formatDouble(valeur, chiffres);
	}

	/** Date du jour "AAAAMMJJ". */
	public static String dateVersChaine(java.util.Date date) {
		// A new formatter is made on each call because SimpleDateFormat holds mutable state.
		// Locale.ROOT keeps the digits ASCII, and the default time zone applies.
		return new java.text.SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date);
	}

	/** Date "AAAAMMJJHHMMSS". */
	public static String dateVersChaineCourte(java.util.Date date) {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(date);
	}

	/** Date "AAAAMMJJHHMMSSmmm". */
	public static String dateVersChaineComplete(java.util.Date date) {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(date);
	}

	/**
	 * Durée passée en paramètre, exprimée dans l'unité : une Durée est convertie, un nombre est lu en centièmes de
	 * seconde (unité des délais WLanguage).
	 */
	public static int getIntValue(WDObjet duree, fr.pcsoft.wdjava.core.types.DureeUnit unite) {
		if (duree == null) {
			return 0;
		}
		final WDObjet v = duree.getValeur();
		// A Duration gives its milliseconds directly. Any other value is read as hundredths of a
		// second, so 150 becomes 1500 ms before the unit converts it, and the result is narrowed
		// to int.
		final long ms = (v instanceof fr.pcsoft.wdjava.core.types.WDDuree) ? ((fr.pcsoft.wdjava.core.types.WDDuree) v).getDureeEnMs()
				: v.getLong() * 10L;
		return (int) unite.depuisMillisecondes(ms);
	}

	public static java.util.GregorianCalendar getCalendrierGregorien() {
		return new java.util.GregorianCalendar();
	}

	/** Val en base 10 : le nombre au début du texte (0 sinon). */
	public static double parseDecimal(String s) {
		// The pattern is anchored at the start and accepts a comma or a point: " 12,5kg" gives
		// 12.5, while "kg12" gives 0.
		final java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*[+-]?(\\d+([.,]\\d*)?|[.,]\\d+)([eE][+-]?\\d+)?").matcher(s == null ? "" : s);
		return m.find() ? Double.parseDouble(m.group().trim().replace(',', '.')) : 0;
	}

	/** Val dans une base : l'entier au début du texte (0 sinon). */
	public static long parseNumberInRadix(String s, int base) {
		final String t = s == null ? "" : s.trim();
		// One leading sign is skipped, then the digits valid in the base are counted.
		int i = (t.startsWith("-") || t.startsWith("+")) ? 1 : 0;
		while (i < t.length() && Character.digit(t.charAt(i), base) >= 0) {
			i++;
		}
		try {
			// Only the counted prefix is parsed: ("ff zz", 16) gives 255. A bare sign, text with
			// no digit, or a value beyond the long range throws here and gives 0.
			return Long.parseLong(t.substring(0, i), base);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Octets du texte dans le jeu de caractères de l'application. */
	public static byte[] stringToBytesAppCharset(String s) {
		// The application's charset is used only once AppManager exists; before that, the null
		// name selects UTF-8.
		return stringToBytes(s, fr.pcsoft.wdjava.core.application.AppManager.isInstanciated() ? fr.pcsoft.wdjava.core.application.AppManager.getInstance().getCharsetName() : null);
	}

	public static String bytesToStringAppCharset(byte[] b) {
		return bytesToString(b, fr.pcsoft.wdjava.core.application.AppManager.isInstanciated() ? fr.pcsoft.wdjava.core.application.AppManager.getInstance().getCharsetName() : null);
	}

	public static boolean isNonZero(String s) {
		return chaineVersBooleen(s);
	}

	public static double toDouble(String s) {
		return chaineVersReel(s);
	}

	public static int toInt(String s) {
		return chaineVersEntier(s);
	}

	public static long toLong(String s) {
		return (long) chaineVersReel(s);
	}

	public static String padNumber(int valeur, int chiffres) {
		// The int widens to long, so Java picks the zero-padding overload rather than the double
		// one.
		return formatDouble(valeur, chiffres);
	}

	/** Nom qualifié : les deux parties jointes par un point (une partie vide est omise). */
	public static String combine(String debut, String fin) {
		// An empty part is dropped instead of leaving a stray point: ("a", "b") gives "a.b", ("",
		// "b") gives "b", and two nulls give "".
		if (debut == null || debut.isEmpty()) {
			return fin == null ? "" : fin;
		}
		return fin == null || fin.isEmpty() ? debut : debut + '.' + fin;
	}

	/** Rang Java (0..n-1) vers indice WLanguage (1..n). */
	public static int fromIndex(int rang) {
		return rang + 1;
	}

	/** Date et heure "AAAAMMJJHHMMSS". */
	public static String formatDateTimeShort(java.util.Date date) {
		return dateVersChaineCourte(date);
	}

	/** Date et heure "AAAAMMJJHHMMSSmmm". */
	public static String formatDateTimeDefault(java.util.Date date) {
		return dateVersChaineComplete(date);
	}

	/** Date et heure "AAAAMMJJHHMMSSmmm" dans le fuseau donné. */
	public static String formatDateInZone(java.util.Date date, java.util.TimeZone fuseau) {
		final java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT);
		// Unlike the other date formatters, this one shows the instant in the given zone rather
		// than the default zone.
		f.setTimeZone(fuseau);
		return f.format(date);
	}

	/**
	 * Date "AAAAMMJJ" d'un texte saisi selon un masque (JJ, MM, AAAA ou AA marquent les parties).
	 */
	public static String convertDateString(String texte, String masque) {
		if (texte == null) {
			return "";
		}
		if (masque == null || masque.isEmpty()) {
			return texte;
		}
		// Only the mask is uppercased, so lowercase markers such as "jj" also work. The text is
		// cut at the mask's character positions, so the two must line up.
		final String m = masque.toUpperCase(Locale.ROOT);
		// "AAAA" is searched for first; otherwise "AA" would match the start of "AAAA" and take
		// only two digits.
		final String annee = extrairePartie(texte, m, m.contains("AAAA") ? "AAAA" : "AA");
		final String mois = extrairePartie(texte, m, "MM");
		final String jour = extrairePartie(texte, m, "JJ");
		// A two-digit year gets "20" in front of it.
		final String a = annee.length() == 2 ? "20" + annee : annee;
		// Each part goes through chaineVersEntier and is zero-padded, so a missing or non-numeric
		// part shows as zeros: an empty month gives "00".
		return formatDouble(chaineVersEntier(a), 4) + formatDouble(chaineVersEntier(mois), 2) + formatDouble(chaineVersEntier(jour), 2);
	}

	private static String extrairePartie(String texte, String masque, String partie) {
		final int i = masque.indexOf(partie);
		// A marker missing from the mask, or lying past the end of the text, gives an empty part.
		if (i < 0 || i + partie.length() > texte.length()) {
			return "";
		}
		return texte.substring(i, i + partie.length());
	}

	/** Valeur d'un paramètre date : Date ou DateHeure (partie date), ou texte "AAAAMMJJ". */
	public static fr.pcsoft.wdjava.core.types.WDDate getDateValue(WDObjet valeur, boolean inutilise1, boolean inutilise2) {
		// getValeur() unwraps the parameter first; the two boolean arguments are not read.
		final WDObjet v = valeur.getValeur();
		if (v instanceof fr.pcsoft.wdjava.core.types.WDDateHeure) {
			// A date-time keeps only its date part; any other value is read from its text.
			return ((fr.pcsoft.wdjava.core.types.WDDateHeure) v).getPartieDate();
		}
		return new fr.pcsoft.wdjava.core.types.WDDate(v.getString());
	}

	/** Valeur d'un paramètre date-heure : DateHeure, Date (à minuit) ou texte "AAAAMMJJHHMMSS". */
	public static fr.pcsoft.wdjava.core.types.WDDateHeure getDateTimeValue(WDObjet valeur, boolean inutilise1, boolean inutilise2) {
		final WDObjet v = valeur.getValeur();
		if (v instanceof fr.pcsoft.wdjava.core.types.WDDateHeure) {
			// A WDDateHeure whose text has only eight characters gets nine zeros added, which
			// gives midnight. A longer text is copied unchanged into a new object.
			final fr.pcsoft.wdjava.core.types.WDDateHeure res = new fr.pcsoft.wdjava.core.types.WDDateHeure(v.getString().length() == 8
					? v.getString() + "000000000" : v.getString());
			return res;
		}
		return new fr.pcsoft.wdjava.core.types.WDDateHeure(v.getString());
	}

	/** Valeur d'un paramètre heure : Heure ou DateHeure (partie heure), ou texte "HHMMSSmmm". */
	public static fr.pcsoft.wdjava.core.types.WDHeure getHeureValue(WDObjet valeur, boolean inutilise) {
		final WDObjet v = valeur.getValeur();
		// WDHeure is excluded explicitly, so a time value takes the plain text path below. For a
		// date-time, the first eight characters are dropped and the rest is the time, or empty if
		// there is none.
		if (v instanceof fr.pcsoft.wdjava.core.types.WDDateHeure && !(v instanceof fr.pcsoft.wdjava.core.types.WDHeure)) {
			final String s = v.getString();
			return new fr.pcsoft.wdjava.core.types.WDHeure(s.length() > 8 ? s.substring(8) : "");
		}
		return new fr.pcsoft.wdjava.core.types.WDHeure(v.getString());
	}

	/** Durée d'une valeur : la Durée elle-même, sinon la durée lue de la valeur. */
	public static fr.pcsoft.wdjava.core.types.WDDuree getDuration(WDObjet valeur) {
		final WDObjet v = valeur.getValeur();
		// An existing Duration is returned as the same object, not copied.
		if (v instanceof fr.pcsoft.wdjava.core.types.WDDuree) {
			return (fr.pcsoft.wdjava.core.types.WDDuree) v;
		}
		return new fr.pcsoft.wdjava.core.types.WDDuree(v);
	}

	/** Date "AAAAMMJJ" d'un instant lu en UTC (xsd:date). */
	public static String formatTime(java.util.Date date) {
		final java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd", Locale.ROOT);
		// The day is taken in UTC, so near midnight it can differ from the local day.
		f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return f.format(date);
	}

	/** Heure "HHMMSSmmm" d'un instant lu en UTC (xsd:time). */
	public static String formatDateFull(java.util.Date date) {
		final java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("HHmmssSSS", Locale.ROOT);
		// The time is the UTC clock time, which is offset from local time by the device's zone.
		f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return f.format(date);
	}

	/** Texte ISO 8601 "AAAA-MM-JJ" (xsd:date) d'une date. */
	public static String formatDateIso(fr.pcsoft.wdjava.core.types.WDDate date) {
		final String s = date.getString();
		// Dashes are inserted at fixed positions of the compact text; a text shorter than eight
		// characters gives "".
		return s.length() < 8 ? "" : s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
	}

	/** Texte ISO 8601 "HH:MM:SS.mmm" (xsd:time) d'une heure. */
	public static String formatHeure(fr.pcsoft.wdjava.core.types.WDHeure heure) {
		return isoHeure(heure.getString());
	}

	/** Texte ISO 8601 "AAAA-MM-JJTHH:MM:SS.mmm" (xsd:dateTime) d'une date-heure. */
	public static String formatDateTimeWithSeparators(fr.pcsoft.wdjava.core.types.WDDateHeure dateHeure) {
		final String s = dateHeure.getString();
		if (s.length() < 8) {
			return "";
		}
		// Everything after the first eight characters is treated as the time and padded by
		// isoHeure.
		return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + "T" + isoHeure(s.substring(8));
	}

	private static String isoHeure(String s) {
		// Padding with nine zeros and then cutting to nine fills in missing fields: "1230" becomes
		// "123000000" and prints as "12:30:00.000".
		final String h = (s + "000000000").substring(0, 9);
		return h.substring(0, 2) + ":" + h.substring(2, 4) + ":" + h.substring(4, 6) + "." + h.substring(6, 9);
	}

	/** Remplit la date d'un texte ISO 8601 "AAAA-MM-JJ" (un fuseau qui suit est ignoré) ; texte vide : inchangée. */
	public static fr.pcsoft.wdjava.core.types.WDDate fillDate(String iso, fr.pcsoft.wdjava.core.types.WDDate date) {
		// Anything after the day, such as a time or a zone, is accepted and ignored. Text that
		// does not start with a date leaves the value unchanged.
		final java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s*(\\d{4})-(\\d{2})-(\\d{2}).*").matcher(iso);
		if (m.matches()) {
			date.setValeur(m.group(1) + m.group(2) + m.group(3));
		}
		return date;
	}

	/** Remplit l'heure d'un texte ISO 8601 "HH:MM[:SS[.fff]]" ; texte vide : inchangée. */
	public static fr.pcsoft.wdjava.core.types.WDHeure fillHeure(String iso, fr.pcsoft.wdjava.core.types.WDHeure heure) {
		final String h = heureIsoVersChaine(iso);
		// heureIsoVersChaine returns null when the text is not a time, and the value then stays as
		// it was.
		if (h != null) {
			heure.setValeur(h);
		}
		return heure;
	}

	/**
	 * Remplit la date-heure d'un texte ISO 8601 "AAAA-MM-JJ[THH:MM[:SS[.fff]]][Z|+HH:MM]" ; avec un fuseau, l'instant
	 * est ramené à l'heure locale. Texte vide : inchangée.
	 */
	public static fr.pcsoft.wdjava.core.types.WDDateHeure fillDateTime(String iso, fr.pcsoft.wdjava.core.types.WDDateHeure dateHeure) {
		final java.util.regex.Matcher m = java.util.regex.Pattern
				.compile("\\s*(\\d{4})-(\\d{2})-(\\d{2})(?:[T ](\\d{2}:\\d{2}(?::\\d{2}(?:[.,]\\d+)?)?))?(Z|[+-]\\d{2}:?\\d{2})?\\s*").matcher(iso);
		if (!m.matches()) {
			return dateHeure;
		}
		// A missing time means midnight, "000000000".
		String heure = m.group(4) == null ? "000000000" : heureIsoVersChaine(m.group(4));
		String date = m.group(1) + m.group(2) + m.group(3);
		if (m.group(5) != null) {
			final java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT);
			// "Z" maps to UTC, and an offset maps to a custom GMT zone ID such as "GMT+02:00".
			final String zone = m.group(5).equals("Z") ? "UTC" : "GMT" + m.group(5);
			f.setTimeZone(java.util.TimeZone.getTimeZone(zone));
			try {
				// The digits are parsed as an instant in the given zone and printed again in the
				// default zone, so the stored value is local time, and the date may move by a day.
				final String local = dateVersChaineComplete(f.parse(date + heure));
				date = local.substring(0, 8);
				heure = local.substring(8);
			} catch (java.text.ParseException e) {
				// A parse failure leaves the value untouched rather than storing partial text.
				return dateHeure;
			}
		}
		dateHeure.setValeur(date + heure);
		return dateHeure;
	}

	private static String heureIsoVersChaine(String iso) {
		final java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s*(\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?.*").matcher(iso);
		if (!m.matches()) {
			return null;
		}
		// The fraction is cut, not rounded, to three digits: ".5" gives "500" and ".123456" gives
		// "123".
		final String ms = m.group(4) == null ? "000" : (m.group(4) + "00").substring(0, 3);
		// Missing seconds become "00": "10:15" gives "101500000".
		return m.group(1) + m.group(2) + (m.group(3) == null ? "00" : m.group(3)) + ms;
	}

	/** Octets d'un texte dans le jeu de caractères de l'application. */
	public static byte[] stringToBytesContextual(String s) {
		return stringToBytesAppCharset(s);
	}

	/** Nom Java d'un élément WLanguage : préfixe éventuel suivi du nom. */
	public static String toJavaName(String nomWL, String prefixe) {
		return construireNom(nomWL, prefixe);
	}

	public static String getSimpleClassName(Class<?> classe) {
		// A null class gives "" instead of throwing.
		return classe == null ? "" : classe.getSimpleName();
	}

	/** Nom d'un champ Java : préfixe suivi du nom WLanguage. */
	public static String format(String nomWL, String prefixe) {
		return construireNom(nomWL, prefixe);
	}

	/** Nom de fichier d'un texte : ses caractères interdits dans un nom de fichier remplacés (retirés sans remplacement). */
	public static String toFileName(String nom, String remplacement) {
		// The nine listed characters are each replaced: ("a/b:c", "_") gives "a_b_c".
		// quoteReplacement makes "$" and "\" in the replacement literal, and a null replacement
		// removes the characters.
		return nom.replaceAll("[\\\\/:*?\"<>|]", remplacement == null ? "" : java.util.regex.Matcher.quoteReplacement(remplacement));
	}
}
