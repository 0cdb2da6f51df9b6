/*
 * Exception in this package that extends the conversion package's ConversionException of the same
 * name, only passing the message through.
 */
package fr.pcsoft.wdjava.core.exception;

/**
 * Une valeur passée à une fonction ne désigne aucun champ (voir {@link fr.pcsoft.wdjava.core.conversion.ConversionException}).
 */
public class ConversionException extends fr.pcsoft.wdjava.core.conversion.ConversionException
{
	private static final long serialVersionUID = 1L;

	public ConversionException(String message)
	{
		super(message);
	}
}
