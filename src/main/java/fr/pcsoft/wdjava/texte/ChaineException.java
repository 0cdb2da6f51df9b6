/*
 * Signals an invalid argument or a malformed regular expression from the string operations,
 * passing a message and an optional detail to the superclass constructors;
 * verifieExpressionReguliere puts the regex parser's own message into the detail.
 */
package fr.pcsoft.wdjava.texte;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Erreur d'une fonction de chaîne (paramètre invalide, expression régulière incorrecte...).
 */
public class ChaineException extends ExecutionListener
{
	public ChaineException(String message)
	{
		super(message);
	}

	public ChaineException(String message, String detail)
	{
		super(message, detail);
	}
}
