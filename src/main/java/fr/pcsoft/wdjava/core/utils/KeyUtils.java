/*
 * Computes hash positions for associative array keys from their text form.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Clés des tableaux associatifs.
 */
public final class KeyUtils
{
	private KeyUtils()
	{
	}

	/**
	 * Position (empreinte) d'une clé : celle de son texte, normalisé selon les options de clé du tableau (casse,
	 * accents) quand normaliser est vrai. Deux clés que le tableau confond ont la même position.
	 *
	 * @param typeCle type WLanguage des clés du tableau (les clés sont comparées sous forme de texte)
	 */
	public static int computePosition(WDObjet cle, int typeCle, boolean normaliser, int options)
	{
		final String texte = cle.getString();
		// Only the case and accent bits of options reach normaliser, so other option bits never
		// change a position. Without normalisation, "Abc" and "abc" hash differently.
		return (normaliser ? StringUtils.normaliser(texte, options & (StringUtils.IGNORER_CASSE | StringUtils.IGNORER_ACCENTS)) : texte).hashCode();
	}
}
