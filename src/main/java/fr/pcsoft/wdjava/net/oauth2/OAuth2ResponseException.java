/*
 * Carries only a message to its ExecutionListener parent; OAuth2ResultReceiver builds one from the
 * returned error text.
 */
package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Erreur d'une identification OAuth 2.0 : réponse du serveur en erreur ou illisible, paramètres incomplets.
 */
public class OAuth2ResponseException extends ExecutionListener
{
	public OAuth2ResponseException(String message)
	{
		super(message);
	}
}
