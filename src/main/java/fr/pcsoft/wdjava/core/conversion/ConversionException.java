/*
 * Base exception, a WDException carrying only a message, for a value passed to a function that
 * names no object.
 */
package fr.pcsoft.wdjava.core.conversion;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Une valeur passée à une fonction ne désigne aucun objet (nom de champ inconnu, indirection invalide).
 * Les variantes des autres paquets (exception.ConversionException, exceptions.ObjetInvalideException) en dérivent.
 */
public class ConversionException extends WDException
{
	private static final long serialVersionUID = 1L;

	public ConversionException(String message)
	{
		super(message);
	}
}
