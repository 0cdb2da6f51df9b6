/*
 * Converts between WLanguage nation codes and Locale objects by scanning codes through
 * MessageFormatter.localeForType. It also maps ANSI code pages to charset names. Only the language
 * part of a locale is compared, so fr_FR and fr_CA give the same code.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Correspondances entre les langues WLanguage (codes de nation), les locales Java et les pages de code.
 */
public final class LanguageUtils
{
	/** Les codes de nation WLanguage examinés. */
	private static final int DERNIER_CODE_NATION = 64;

	private LanguageUtils()
	{
	}

	/**
	 * Le code de nation WLanguage de la locale : le premier code dont la locale des messages a la même langue,
	 * -1 si aucun.
	 */
	public static int getLanguageCode(Locale locale)
	{
		// The scan returns the lowest matching code, so when several codes share a language the
		// first one wins.
		for (int code = 1; code <= DERNIER_CODE_NATION; code++)
		{
			Locale l = MessageFormatter.localeForType(code);
			if (l != null && l.getLanguage().equals(locale.getLanguage()))
			{
				return code;
			}
		}
		return -1;
	}

	public static int toLanguageCode(Locale locale)
	{
		return getLanguageCode(locale);
	}

	/** La locale d'un code de nation WLanguage (la locale par défaut pour un code inconnu). */
	public static Locale toLocale(int code, int sousCode)
	{
		Locale l = code > 0 ? MessageFormatter.localeForType(code) : null;
		return l != null ? l : Locale.getDefault();
	}

	/**
	 * Le code de nation d'une langue : la langue elle-même si elle est donnée, sinon le code par défaut, sinon
	 * celui de la langue du système.
	 */
	public static int resolveLanguage(int langue, int defaut)
	{
		if (langue > 0)
		{
			return langue;
		}
		// Zero or negative values count as not given: resolveLanguage(0, 0) falls back to the
		// system locale's code, which may be -1.
		return defaut > 0 ? defaut : getLanguageCode(Locale.getDefault());
	}

	/**
	 * Le nom du jeu de caractères d'une page de code ANSI (0 : le jeu par défaut du système).
	 */
	public static String getCharsetName(int pageDeCode)
	{
		if (pageDeCode > 0)
		{
			String nom = "windows-" + pageDeCode;
			// Page 1252 is tried as "windows-1252", then as "Cp1252", and otherwise the platform
			// default charset is used.
			if (Charset.isSupported(nom))
			{
				return nom;
			}
			nom = "Cp" + pageDeCode;
			if (Charset.isSupported(nom))
			{
				return nom;
			}
		}
		return Charset.defaultCharset().name();
	}
}
