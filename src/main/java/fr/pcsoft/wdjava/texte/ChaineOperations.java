/*
 * Provides the string functions as stateless static helpers over WDObjet values and plain Java
 * strings. They cover encoding conversions between UTF-16, ANSI bytes and UTF-8, extraction,
 * search, splitting, line and word handling, and byte padding. Methods taking a WDObjet read it
 * through getString or getDonneeBinaire and usually wrap the result in a new WDChaine, while
 * String-based methods return plain strings. Case-insensitive comparisons lower-case both sides
 * with Locale.ROOT through casse, and invalid lengths, ranks, positions or separators raise
 * ChaineException.
 */
package fr.pcsoft.wdjava.texte;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Opérations des fonctions de chaîne WLanguage (Gauche, Milieu, Remplace, Position, conversions ANSI/UTF-8...).
 * Positions WLanguage à partir de 1 sauf quand le paramètre est dit « base 0 ». Options de comparaison : 1 = sans
 * tenir compte de la casse.
 */
public final class ChaineOperations
{
	/** Page de code ANSI (latin occidental). */
	public static final Charset ANSI = Charset.forName("windows-1252");
	/**
	 * Bit tested in the options mask by casse and remplace; those methods ignore all other bits.
	 */
	private static final int SANS_CASSE = 1;

	private ChaineOperations()
	{
	}

	// ------------------------------------------------------------------ conversions

	public static WDChaine unicodeVersAnsi(WDObjet source, int caractereRemplacement)
	{
		// Encodes one UTF-16 unit at a time, so each unit yields exactly one byte and the output
		// is as long as the input.
		String s = source.getString();
		byte[] octets = new byte[s.length()];
		int n = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			byte[] b = String.valueOf(c).getBytes(ANSI);
			// The encoder writes '?' for an unmappable character, so a '?' byte is kept only when
			// the source character was itself '?'. Any other unmappable unit, including each half
			// of a surrogate pair, becomes the replacement byte. For example, "é✓" with
			// replacement '_' gives the ANSI bytes of "é_".
			octets[n++] = (b.length == 1 && (b[0] != '?' || c == '?')) ? b[0] : (byte) caractereRemplacement;
		}
		return new WDChaineA(java.util.Arrays.copyOf(octets, n), ANSI.name());
	}

	public static WDChaine ansiVersUnicode(WDObjet source, int caractereRemplacement)
	{
		// String(byte[], Charset) substitutes the charset's replacement for undecodable bytes
		// instead of throwing, so this conversion never fails on content.
		return new WDChaine(new String(source.getDonneeBinaire(), ANSI));
	}

	public static WDChaine chaineVersUTF8(WDObjet source, int caractereRemplacement)
	{
		// UTF-8 can encode every valid character, and the resulting bytes are tagged with the
		// charset name.
		return new WDChaineA(source.getString().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8.name());
	}

	public static WDChaine utf8VersUnicode(WDObjet source)
	{
		// Malformed UTF-8 sequences are replaced during decoding rather than raising an error.
		return new WDChaine(new String(source.getDonneeBinaire(), StandardCharsets.UTF_8));
	}

	public static WDChaine utf8VersAnsi(WDObjet source, int caractereRemplacement)
	{
		// Decodes UTF-8 first and then applies the per-character ANSI mapping, so replacement
		// works on characters, not on bytes.
		return unicodeVersAnsi(utf8VersUnicode(source), caractereRemplacement);
	}

	// ------------------------------------------------------------------ extraction

	/** Gauche sans longueur : le premier caractère. */
	public static String gaucheChaine(String s)
	{
		// An empty string is returned as is, because substring(0, 1) would throw on it.
		return s.isEmpty() ? s : s.substring(0, 1);
	}

	/** Droite sans longueur : le dernier caractère. */
	public static String droiteChaine(String s)
	{
		return s.isEmpty() ? s : s.substring(s.length() - 1);
	}

	public static WDChaine gauche(WDObjet source, int longueur) throws ChaineException
	{
		verifierLongueur(longueur);
		String s = source.getString();
		// min clamps to the real length, so "abc" with length 10 gives "abc"; a negative length
		// has already been rejected.
		return new WDChaine(s.substring(0, Math.min(longueur, s.length())));
	}

	public static WDChaine droite(WDObjet source, int longueur) throws ChaineException
	{
		verifierLongueur(longueur);
		String s = source.getString();
		// Counts from the end: "abcdef" with 2 gives substring(4) = "ef", and a length larger than
		// the string returns the whole text.
		return new WDChaine(s.substring(s.length() - Math.min(longueur, s.length())));
	}

	/** Milieu : longueur caractères à partir de la position debut (à partir de 1). */
	public static WDChaine milieu(WDObjet source, int debut, int longueur) throws ChaineException
	{
		if (debut < 1)
		{
			throw new ChaineException("Position de départ invalide : " + debut + ".");
		}
		verifierLongueur(longueur);
		String s = source.getString();
		// A start past the end yields an empty string instead of an out-of-range substring.
		if (debut > s.length())
		{
			return new WDChaine("");
		}
		// The end is computed in long so that a huge longueur such as Integer.MAX_VALUE cannot
		// overflow before it is clamped. For example, "abcdef" with debut 2 and longueur 3 gives
		// substring(1, 4) = "bcd".
		return new WDChaine(s.substring(debut - 1, (int) Math.min((long) debut - 1 + longueur, s.length())));
	}

	private static void verifierLongueur(int longueur) throws ChaineException
	{
		if (longueur < 0)
		{
			throw new ChaineException("Longueur invalide : " + longueur + ".");
		}
	}

	/** Tronque : la chaîne ramenée à la longueur donnée. */
	public static WDObjet tronque(WDObjet source, int longueur, boolean chaine)
	{
		String s = source.getString();
		// A negative length, or one not shorter than the string, returns the text unchanged.
		return new WDChaine(longueur >= 0 && longueur < s.length() ? s.substring(0, longueur) : s);
	}

	/** Taille : nombre de caractères (d'octets pour un buffer). */
	public static int taille(WDObjet source)
	{
		// Buffers are measured in bytes; every other value is measured in UTF-16 units of
		// getString.
		if (source.checkType(WDBuffer.class) != null)
		{
			return source.getDonneeBinaire().length;
		}
		return source.getString().length();
	}

	/** Longueur du début commun aux deux chaînes. */
	public static int tailleCommune(WDObjet a, WDObjet b, int options)
	{
		// With option 1 both sides are lower-cased first, so "Bonjour" and "bonsoir" share 3
		// characters; without it they share 0.
		String s1 = casse(a.getString(), options), s2 = casse(b.getString(), options);
		int n = 0;
		// Stops at the first difference or at the end of the shorter string, so an empty input
		// gives 0.
		while (n < s1.length() && n < s2.length() && s1.charAt(n) == s2.charAt(n))
		{
			n++;
		}
		return n;
	}

	private static String casse(String s, int options)
	{
		// Locale.ROOT makes the folding independent of the device language.
		return (options & SANS_CASSE) != 0 ? s.toLowerCase(Locale.ROOT) : s;
	}

	/** Incrémente le nombre en fin de chaîne (ajoute 1 s'il n'y en a pas) ; largeur conservée si pas ≥ 0 n'est pas donné. */
	public static String incremente(String s, int pas)
	{
		int i = s.length();
		// Walks back over the trailing digits to find where the numeric suffix begins.
		while (i > 0 && Character.isDigit(s.charAt(i - 1)))
		{
			i--;
		}
		String chiffres = s.substring(i);
		// A string with no suffix counts as 0, so "abc" becomes "abc1".
		long valeur = chiffres.isEmpty() ? 0 : Long.parseLong(chiffres);
		// A pas of 0 or less steps by 1.
		String nouveau = String.valueOf(valeur + (pas > 0 ? pas : 1));
		// Zero-padding restores the original width but never truncates. For example, "A099" gives
		// "A100", "A9" gives "A10", and "A007" with pas 5 gives "A012".
		while (nouveau.length() < chiffres.length())
		{
			nouveau = "0" + nouveau;
		}
		return s.substring(0, i) + nouveau;
	}

	/** VérifieExpressionRégulière : la chaîne entière correspond ; les groupes sont copiés dans les variables. */
	public static boolean verifieExpressionReguliere(String s, String expression, WDObjet[] variables) throws ChaineException
	{
		Matcher m;
		try
		{
			// DOTALL lets '.' match line breaks, and matches below requires the whole string to
			// match, not just a part of it.
			m = Pattern.compile(expression, Pattern.DOTALL).matcher(s);
		}
		catch (PatternSyntaxException e)
		{
			throw new ChaineException("Expression régulière invalide : " + expression, e.getMessage());
		}
		if (!m.matches())
		{
			return false;
		}
		if (variables != null)
		{
			// Group i+1 goes to variables[i]; variables beyond the group count are left untouched
			// and null slots are skipped.
			for (int i = 0; i < variables.length && i < m.groupCount(); i++)
			{
				if (variables[i] != null)
				{
					// A group that took no part in the match is written as an empty string.
					variables[i].setValeur(m.group(i + 1) == null ? "" : m.group(i + 1));
				}
			}
		}
		return true;
	}

	/** Remplace toutes les occurrences (options : 1 sans casse). Une chaîne cherchée vide ne remplace rien. */
	public static WDChaine remplace(WDObjet source, WDObjet cherche, WDObjet par, int options)
	{
		// The searched strings of a series are applied one after another to the running result, so
		// a later element can match text inserted by an earlier replacement.
		if (cherche.isSerie())
		{
			// liste de chaînes cherchées : chacune est remplacée
			WDChaine resultat = new WDChaine(source.getString());
			for (WDObjet element : ((fr.pcsoft.wdjava.core.types.collection.WDSerie) cherche).getElements())
			{
				resultat = remplace(resultat, element, par, options);
			}
			return resultat;
		}
		String s = source.getString(), c = cherche.getString(), r = par.getString();
		// An empty search string returns the text unchanged instead of matching at every position.
		if (c.isEmpty())
		{
			return new WDChaine(s);
		}
		if ((options & SANS_CASSE) == 0)
		{
			// String.replace treats both strings literally and replaces from left to right without
			// overlaps.
			return new WDChaine(s.replace(c, r));
		}
		// quote and quoteReplacement keep regex metacharacters in the searched text, and '$' or
		// '\' in the replacement, literal; UNICODE_CASE extends case folding beyond ASCII.
		return new WDChaine(Pattern.compile(Pattern.quote(c), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(s)
				.replaceAll(Matcher.quoteReplacement(r)));
	}

	/** ChaîneDécoupe : tableau des morceaux entre les séparateurs. */
	public static WDObjet decoupe(WDObjet source, WDObjet[] separateurs, int options) throws ChaineException
	{
		ArrayList<WDObjet> morceaux = new ArrayList<WDObjet>();
		// Each piece becomes its own WDChaine inside a simple array typed as strings.
		for (String m : morceaux(source.getString(), separateurs))
		{
			morceaux.add(new WDChaine(m));
		}
		return new WDTableauSimple(morceaux, WDChaine.getTypeChaine());
	}

	private static ArrayList<String> morceaux(String s, WDObjet[] separateurs) throws ChaineException
	{
		ArrayList<String> liste = new ArrayList<String>();
		int debut = 0;
		while (true)
		{
			// meilleur holds the nearest separator position found in this pass, and longueur holds
			// that separator's length.
			int meilleur = -1, longueur = 0;
			for (WDObjet sep : separateurs)
			{
				String t = sep.getString();
				if (t.isEmpty())
				{
					// An empty separator would be found at debut forever, so it is rejected.
					throw new ChaineException("Séparateur vide.");
				}
				int p = s.indexOf(t, debut);
				// Because the test is strictly smaller, the separator listed first wins when two
				// separators start at the same place.
				if (p >= 0 && (meilleur < 0 || p < meilleur))
				{
					meilleur = p;
					longueur = t.length();
				}
			}
			if (meilleur < 0)
			{
				// The rest after the last separator is always added, so the result has at least
				// one element. For example, "a;b,,c" with ";" and "," gives "a", "b", "", "c", and
				// an empty string gives one empty piece.
				liste.add(s.substring(debut));
				return liste;
			}
			liste.add(s.substring(debut, meilleur));
			// Resuming after the separator keeps separators out of the pieces and yields an empty
			// piece between two adjacent separators.
			debut = meilleur + longueur;
		}
	}

	/** ExtraitChaîne : le morceau de rang donné (à partir de 1) ; chaîne vide au-delà du dernier. */
	public static WDObjet extraitChaine(WDObjet source, int rang, WDObjet separateur, int sens) throws ChaineException
	{
		if (rang < 1)
		{
			throw new ChaineException("Rang invalide : " + rang + ".");
		}
		ArrayList<String> liste = morceaux(source.getString(), new WDObjet[] { separateur });
		if (sens != 0)
		{
			// Any non-zero sens counts ranks from the end: "a;b;c" with rank 1 and ";" gives "c".
			java.util.Collections.reverse(liste);
		}
		// A rank past the last piece yields an empty string rather than an error.
		return new WDChaine(rang <= liste.size() ? liste.get(rang - 1) : "");
	}

	/** Supprime longueur caractères à partir de la position (base 0). */
	public static String supprime(String s, int debut, int longueur)
	{
		// A start outside the string leaves the text unchanged.
		if (debut < 0 || debut >= s.length())
		{
			return s;
		}
		// The end is computed in long to avoid overflow with a very large length; "abcdef" with 1
		// and 2 gives "a" + "def".
		return s.substring(0, debut) + s.substring((int) Math.min((long) debut + longueur, s.length()));
	}

	/** Insère la chaîne à la position (base 0). */
	public static String insere(String s, String insertion, int position)
	{
		// The position is clamped into 0..length, so a negative value inserts at the start and an
		// over-large one appends.
		int p = Math.max(0, Math.min(position, s.length()));
		return s.substring(0, p) + insertion + s.substring(p);
	}

	// ------------------------------------------------------------------ caractères

	/** Asc : code ANSI (Unicode au-delà) du premier caractère, 0 pour une chaîne vide. */
	public static int asc(WDObjet source)
	{
		if (source.checkType(WDBuffer.class) != null)
		{
			byte[] b = source.getDonneeBinaire();
			// The first byte is read unsigned, so 0xE9 gives 233 rather than -23.
			return b.length == 0 ? 0 : b[0] & 0xFF;
		}
		String s = source.getString();
		if (s.isEmpty())
		{
			return 0;
		}
		byte[] b = s.substring(0, 1).getBytes(ANSI);
		// Returns the ANSI byte when the character maps to one, otherwise the UTF-16 code unit. So
		// "é" gives 233, while a character outside the code page gives its code unit.
		return b.length == 1 && (b[0] != '?' || s.charAt(0) == '?') ? b[0] & 0xFF : s.charAt(0);
	}

	/** Caract : le caractère du code ANSI. */
	public static WDChaine caract(int code) throws ChaineException
	{
		if (code < 0 || code > 255)
		{
			throw new ChaineException("Code de caractère invalide : " + code + ".");
		}
		// The single byte is decoded through the same ANSI code page, so caract and asc agree for
		// every mappable character.
		return new WDChaine(new String(new byte[] { (byte) code }, ANSI));
	}

	public static String caractUnicode(int code)
	{
		// Code points above 0xFFFF produce a surrogate pair; an invalid code point makes
		// Character.toChars throw IllegalArgumentException.
		return new String(Character.toChars(code));
	}

	/** Type du premier caractère : 1 lettre, 2 chiffre, 4 espace, 8 ponctuation, 16 majuscule, 32 minuscule (cumulés). */
	public static int caractType(String s)
	{
		return caractOccurrenceType(s, 1);
	}

	public static int caractOccurrenceType(String s, int rang)
	{
		// rang is 1-based; 0, a negative rank or a rank past the end gives 0.
		if (rang < 1 || rang > s.length())
		{
			return 0;
		}
		char c = s.charAt(rang - 1);
		int type = 0;
		// The flags are OR-ed together: "A" gives 1 + 16 = 17, "5" gives 2, "," gives 8 and a
		// space gives 4.
		type |= Character.isLetter(c) ? 1 : 0;
		type |= Character.isDigit(c) ? 2 : 0;
		type |= Character.isWhitespace(c) ? 4 : 0;
		// Anything that is neither letter, digit, whitespace nor control character counts as
		// punctuation here, so symbols also get 8.
		type |= !Character.isLetterOrDigit(c) && !Character.isWhitespace(c) && !Character.isISOControl(c) ? 8 : 0;
		type |= Character.isUpperCase(c) ? 16 : 0;
		type |= Character.isLowerCase(c) ? 32 : 0;
		return type;
	}

	public static WDObjet chaineInverse(WDObjet source)
	{
		// StringBuilder.reverse keeps surrogate pairs in order, so characters outside the basic
		// plane stay intact.
		return new WDChaine(new StringBuilder(source.getString()).reverse().toString());
	}

	/** Inverse : chaque octet ANSI inversé (l'opération est sa propre réciproque). */
	public static WDChaine inverse(WDObjet source)
	{
		// Cloning leaves the array returned by getDonneeBinaire untouched while each byte is
		// complemented.
		byte[] b = source.getDonneeBinaire().clone();
		for (int i = 0; i < b.length; i++)
		{
			// ~ flips every bit; for example, 0x41 becomes 0xBE.
			b[i] = (byte) ~b[i];
		}
		return new WDChaine(b);
	}

	public static String minuscule(String s)
	{
		// Uses the device locale, unlike casse, so results can vary with the language setting;
		// Turkish rules for 'I' are one case.
		return s.toLowerCase(Locale.getDefault());
	}

	public static String majuscule(String s)
	{
		return s.toUpperCase(Locale.getDefault());
	}

	// ------------------------------------------------------------------ recherche

	/** Position (à partir de 1) de la chaîne cherchée à partir de la position debut ; 0 si absente. */
	public static int position(WDObjet source, WDObjet cherche, int debut, int options)
	{
		// Both sides go through casse, so option 1 makes the search case-insensitive.
		String s = casse(source.getString(), options), c = casse(cherche.getString(), options);
		if (c.isEmpty())
		{
			// An empty searched string counts as not found.
			return 0;
		}
		// indexOf's -1 becomes 0 after the +1, and a debut of 1 or less searches from the start.
		// For example, "abcabc" with "c" and 4 searches from index 3, finds 5 and returns 6.
		return s.indexOf(c, Math.max(0, debut - 1)) + 1;
	}

	/** Position (base 0) de l'occurrence de rang donné (à partir de 1) ; -1 si absente. */
	public static int positionOccurrence(WDObjet source, WDObjet cherche, int rang, int options) throws ChaineException
	{
		if (rang < 1)
		{
			throw new ChaineException("Rang invalide : " + rang + ".");
		}
		String s = casse(source.getString(), options), c = casse(cherche.getString(), options);
		if (c.isEmpty())
		{
			return -1;
		}
		// Starting at -length makes the first search begin at 0, and each later search starts
		// after the previous match, so occurrences never overlap. For example, "aaaa" with "aa"
		// gives 2 for rank 2 and -1 for rank 3.
		int p = -c.length();
		for (int i = 0; i < rang; i++)
		{
			p = s.indexOf(c, p + c.length());
			if (p < 0)
			{
				return -1;
			}
		}
		return p;
	}

	/**
	 * Position (base 0) de cherche dans s en partant de position (base 0), vers le début si arriere ; -1 si absente.
	 * motComplet, chaineComplete : l'occurrence n'est pas collée à une lettre ou un chiffre.
	 */
	public static int findOccurrence(String s, String cherche, int position, boolean motComplet, boolean chaineComplete, boolean arriere)
	{
		if (cherche.isEmpty())
		{
			return -1;
		}
		// A backward search starts at position, and lastIndexOf returns -1 for a negative one; a
		// forward search clamps a negative start to 0.
		int p = arriere ? s.lastIndexOf(cherche, position) : s.indexOf(cherche, Math.max(0, position));
		// Either flag triggers the same isolation test through estIsole.
		while (p >= 0 && (motComplet || chaineComplete) && !estIsole(s, p, cherche.length()))
		{
			// Moving by a single character lets overlapping candidates be tested, and a backward
			// search at position 0 ends with -1.
			p = arriere ? (p == 0 ? -1 : s.lastIndexOf(cherche, p - 1)) : s.indexOf(cherche, p + 1);
		}
		return p;
	}

	/** Comme findOccurrence, sans tenir compte de la casse. */
	public static int findOccurrenceIgnoreCase(String s, String cherche, int position, boolean motComplet, boolean chaineComplete, boolean arriere)
	{
		// Both strings are lower-cased with Locale.ROOT, and the returned position refers to the
		// lower-cased text.
		return findOccurrence(s.toLowerCase(Locale.ROOT), cherche.toLowerCase(Locale.ROOT), position, motComplet, chaineComplete, arriere);
	}

	/**
	 * Position (à partir de 1) de l'occurrence la plus proche de l'un des éléments de la collection dans source, en
	 * partant de la position debut (à partir de 1) ; options : 1 = vers le début, 2 = sans tenir compte de la casse.
	 * 0 si aucun élément n'est trouvé.
	 */
	public static int findCollectionOccurrence(WDObjet source, WDObjet collection, int debut, int options)
	{
		// Bit 1 selects a backward search and bit 2 selects case-insensitive matching; the two
		// bits can be combined.
		final boolean arriere = (options & 1) != 0;
		final String s = source.getString();
		final fr.pcsoft.wdjava.core.types.collection.IWDCollection elements = (fr.pcsoft.wdjava.core.types.collection.IWDCollection) collection;
		int meilleure = -1;
		for (long i = 0, n = elements.getNbElementTotal(); i < n; i++)
		{
			final WDObjet element = elements.getElementByIndice(i);
			if (element == null)
			{
				// Null elements are skipped; an empty element is never found because
				// findOccurrence returns -1 for it.
				continue;
			}
			// debut is 1-based here and is converted to base 0 for findOccurrence.
			final int p = (options & 2) != 0 ? findOccurrenceIgnoreCase(s, element.getString(), debut - 1, false, false, arriere)
					: findOccurrence(s, element.getString(), debut - 1, false, false, arriere);
			// A forward search keeps the smallest position and a backward search the largest, that
			// is, the match nearest the start point. For example, "x-y-x" with {"x","y"} from 1
			// forward gives 1.
			if (p >= 0 && (meilleure < 0 || (arriere ? p > meilleure : p < meilleure)))
			{
				meilleure = p;
			}
		}
		// -1 for nothing found becomes 0, and any found position becomes 1-based.
		return meilleure + 1;
	}

	private static boolean estIsole(String s, int p, int longueur)
	{
		final int fin = p + longueur;
		// Only letters and digits count as word characters, so an underscore next to the match
		// still leaves it isolated; a match at either end of the string is isolated on that side.
		return (p == 0 || !Character.isLetterOrDigit(s.charAt(p - 1))) && (fin >= s.length() || !Character.isLetterOrDigit(s.charAt(fin)));
	}

	public static int commencePar(WDObjet source, WDObjet debut, int options)
	{
		// Returns 1 or 0; an empty prefix always gives 1, because every string starts with "".
		return casse(source.getString(), options).startsWith(casse(debut.getString(), options)) ? 1 : 0;
	}

	public static int finitPar(WDObjet source, WDObjet fin, int options)
	{
		// The same rule applies at the end of the string, including 1 for an empty suffix.
		return casse(source.getString(), options).endsWith(casse(fin.getString(), options)) ? 1 : 0;
	}

	/** Nombre d'occurrences (sans chevauchement) ; sansCasse, motComplet. */
	public static int occurrence(WDObjet source, WDObjet cherche, boolean sansCasse, boolean ignore, boolean motComplet)
	{
		String s = source.getString(), c = cherche.getString();
		if (c.isEmpty())
		{
			return 0;
		}
		String motif = Pattern.quote(c);
		if (motComplet)
		{
			// The lookarounds require no letter, digit or underscore on either side, so with
			// motComplet "chat" counts once in "chat chaton".
			motif = "(?<![\\p{L}\\p{N}_])" + motif + "(?![\\p{L}\\p{N}_])";
		}
		Matcher m = Pattern.compile(motif, sansCasse ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0).matcher(s);
		int n = 0;
		// find resumes after each match, so occurrences do not overlap: "aaaa" with "aa" gives 2.
		while (m.find())
		{
			n++;
		}
		return n;
	}

	public static String sansEspace(String s)
	{
		int debut = 0, fin = s.length();
		// Only space, tab, CR, LF and no-break space are removed, unlike String.trim, which
		// removes every character up to U+0020 but leaves U+00A0.
		while (debut < fin && estEspace(s.charAt(debut)))
		{
			debut++;
		}
		// fin > debut stops an all-space string from being scanned twice; such a string becomes
		// empty.
		while (fin > debut && estEspace(s.charAt(fin - 1)))
		{
			fin--;
		}
		return s.substring(debut, fin);
	}

	private static boolean estEspace(char c)
	{
		return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\u00a0';
	}

	/** SansCaractère : retire les caractères donnés à droite et/ou à gauche. */
	public static String sansCaractere(String s, String caracteres, boolean droite, boolean gauche)
	{
		int debut = 0, fin = s.length();
		// Each character of caracteres is treated as a set member, not as a sequence: "--ab-" with
		// "-" on both sides gives "ab".
		while (gauche && debut < fin && caracteres.indexOf(s.charAt(debut)) >= 0)
		{
			debut++;
		}
		while (droite && fin > debut && caracteres.indexOf(s.charAt(fin - 1)) >= 0)
		{
			fin--;
		}
		return s.substring(debut, fin);
	}

	// ------------------------------------------------------------------ lignes et mots

	private static final Pattern FIN_LIGNE = Pattern.compile("\r\n|\n|\r");

	/** Ligne (base 0) de la position (base 0) ; -1 au-delà du texte. */
	public static int positionVersLigne(String s, int position)
	{
		// A position equal to the length is accepted and belongs to the last line.
		if (position > s.length())
		{
			return -1;
		}
		Matcher m = FIN_LIGNE.matcher(s);
		int ligne = 0;
		while (m.find() && m.start() < position)
		{
			ligne++;
		}
		return ligne;
	}

	/** Position (base 0) du début de la ligne (base 0) ; -1 si la ligne n'existe pas. */
	public static int ligneVersPosition(String s, int ligne, boolean fin)
	{
		if (ligne == 0)
		{
			return 0;
		}
		Matcher m = FIN_LIGNE.matcher(s);
		int n = 0;
		while (m.find())
		{
			if (++n == ligne)
			{
				return m.end();
			}
		}
		return -1;
	}

	public static String extraitLigne(String s, int ligne)
	{
		String[] lignes = FIN_LIGNE.split(s, -1);
		return ligne < lignes.length ? lignes[ligne] : "";
	}

	public static int motOccurrence(String s)
	{
		// Words are runs of letters, digits, underscore and apostrophe, so "l'arbre est" counts 2.
		Matcher m = Pattern.compile("[\\p{L}\\p{N}_']+").matcher(s);
		int n = 0;
		while (m.find())
		{
			n++;
		}
		return n;
	}

	// ------------------------------------------------------------------ construction

	/** Complète le buffer à la longueur donnée avec le motif répété (tronque s'il est plus long). */
	public static byte[] completeBinaire(byte[] source, int longueur, byte[] motif)
	{
		// copyOf truncates or pads with zero bytes, and a negative length gives an empty array.
		byte[] r = java.util.Arrays.copyOf(source, Math.max(0, longueur));
		for (int i = source.length; i < r.length && motif.length > 0; i++)
		{
			// The pattern restarts at the first added byte: source {1,2} with length 5 and pattern
			// {9,8} gives {1,2,9,8,9}; an empty pattern leaves the zeros.
			r[i] = motif[(i - source.length) % motif.length];
		}
		return r;
	}

	public static String repete(String s, int nombre)
	{
		// A nombre of 0 or less returns an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nombre; i++)
		{
			sb.append(s);
		}
		return sb.toString();
	}
}
