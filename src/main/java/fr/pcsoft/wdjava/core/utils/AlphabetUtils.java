/*
 * Maps between integer alphabet codes and Java character set names in both directions. Two
 * parallel arrays share one index. fromName turns an alias into its canonical name before the
 * lookup, and toName returns the table entry as stored. A round trip can therefore change the
 * name: "ISO-8859-1" gives 0, and 0 gives "windows-1252".
 */
package fr.pcsoft.wdjava.core.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Alphabets of the HF engine (the Windows charset codes) and the character sets of Java they stand for.
 */
public final class AlphabetUtils
{
	/** Code of no known alphabet. */
	public static final int ALPHABET_INCONNU = -1;

	/**
	 * CODES[i] and CHARSETS[i] form one pair, so both arrays must keep the same length and order;
	 * index 1 pairs 238 with "windows-1250".
	 */
	private static final int[] CODES = { 0, 238, 204, 161, 162, 177, 178, 186, 163, 222, 128, 129, 134, 136 };
	private static final String[] CHARSETS = { "windows-1252", "windows-1250", "windows-1251", "windows-1253",
		"windows-1254", "windows-1255", "windows-1256", "windows-1257", "windows-1258", "x-windows-874",
		"Shift_JIS", "EUC-KR", "GBK", "Big5" };

	private AlphabetUtils()
	{
	}

	/** The alphabet of a character set (name or alias); ALPHABET_INCONNU when none stands for it. */
	public static int fromName(String nomCharset)
	{
		if (nomCharset == null || nomCharset.trim().isEmpty())
		{
			return ALPHABET_INCONNU;
		}
		String nom = nomCharset.trim();
		try
		{
			// A malformed name makes isSupported throw IllegalCharsetNameException, a subclass of
			// IllegalArgumentException, which the catch turns into ALPHABET_INCONNU. A supported
			// alias such as "Cp1250" becomes "windows-1250" and gives 238.
			if (Charset.isSupported(nom))
			{
				nom = Charset.forName(nom).name();
			}
		}
		catch (IllegalArgumentException e)
		{
			return ALPHABET_INCONNU;
		}
		nom = nom.toLowerCase(Locale.ROOT);
		if (nom.equals("iso-8859-1") || nom.equals("us-ascii") || nom.equals("utf-8"))
		{
			return 0;
		}
		for (int i = 0; i < CHARSETS.length; i++)
		{
			if (CHARSETS[i].toLowerCase(Locale.ROOT).equals(nom))
			{
				return CODES[i];
			}
		}
		return ALPHABET_INCONNU;
	}

	/** The character set of an alphabet; null for an unknown alphabet. */
	public static String toName(int alphabet)
	{
		for (int i = 0; i < CODES.length; i++)
		{
			if (CODES[i] == alphabet)
			{
				return CHARSETS[i];
			}
		}
		return null;
	}
}
