/*
 * Exception that extends the conversion package's ConversionException, adding nothing but a
 * message constructor.
 */
package fr.pcsoft.wdjava.core.exceptions;

/**
 * Une valeur passée à une fonction ne désigne aucun objet (voir {@link fr.pcsoft.wdjava.core.conversion.ConversionException}).
 */
public class ObjetInvalideException extends fr.pcsoft.wdjava.core.conversion.ConversionException
{
	private static final long serialVersionUID = 1L;

	public ObjetInvalideException(String message)
	{
		super(message);
	}
}
