/*
 * Handles one broadcast per instance: it unregisters itself, scans the extras for a token and a
 * text value, and then ends the task through exactly one of completeWith or failWith.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Reçoit le résultat de l'activité d'identification (OAuthActivity) pour la tâche qui l'a lancée : le token reçu
 * termine la tâche ; un texte est le code d'autorisation quand seul le code est demandé, l'erreur sinon.
 */
final class OAuth2ResultReceiver extends BroadcastReceiver
{
	final OAuth2AuthorizationTask task;

	OAuth2ResultReceiver(OAuth2AuthorizationTask task)
	{
		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// Unregistering first makes the receiver one-shot; the exception is expected when the
			// registration was already removed.
			context.unregisterReceiver(this);
		}
		catch (IllegalArgumentException e)
		{
			// déjà désinscrit
		}
		WDOAuth2Manager.OAuth2Token token = null;
		String texte = null;
		final Bundle extras = intent.getExtras();
		if (extras != null)
		{
			// The token class's loader is set before any value is read so that the Parcelable
			// token in the extras can be unmarshalled.
			extras.setClassLoader(WDOAuth2Manager.OAuth2Token.class.getClassLoader());
			// When several extras match, the last token and the last string seen are the ones
			// kept.
			for (String cle : extras.keySet())
			{
				final Object valeur = extras.get(cle);
				if (valeur instanceof WDOAuth2Manager.OAuth2Token)
				{
					token = (WDOAuth2Manager.OAuth2Token) valeur;
				}
				else if (valeur instanceof String)
				{
					texte = (String) valeur;
				}
			}
		}
		if (token != null)
		{
			task.completeWith(token);
		}
		else if (texte != null && task.authorizationCodeOnly)
		{
			task.completeWith(new WDOAuth2Manager.OAuth2Token(texte));
		}
		else
		{
			// When no text came back, the failure carries an empty message.
			task.failWith(new OAuth2ResponseException(texte != null ? texte : ""));
		}
	}
}
