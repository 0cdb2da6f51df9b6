/*
 * Checked exception carrying only the message given to its constructor.
 */
package fr.pcsoft.wdjava.encoding;

/**
 * Le jeu de caractères demandé n'est pas disponible sur l'appareil.
 */
public class CharsetNotSupportedException extends Exception
{
	public CharsetNotSupportedException(String message)
	{
		super(message);
	}
}
