/*
 * Wraps WDEmailUtils for the e-mail functions: opening the device mail application, checking an
 * address, closing a session and counting messages. Each method catches the exception its helper
 * declares and hands it to WDErreurManager.traiterException. It then returns a failure value
 * (false or -1) in place of a result.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.email.WDEmailUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Fonctions Email du WLangage : envoi par l'application de messagerie de l'appareil, et sessions de messagerie
 * tenues par le module email (10) du moteur natif (voir {@link WDEmailUtils}).
 */
public class WDAPIEmail
{
	/** EmailLanceAppli : ouvre l'application de messagerie avec le message (destinataire, sujet, texte). */
	public static WDObjet emailLanceAppli(String... message)
	{
		try
		{
			// The message strings are passed unchanged. True only means sendMailIntent returned
			// without a CoreException.
			WDEmailUtils.sendMailIntent(message);
			return new WDBooleen(true);
		}
		catch (CoreException e)
		{
			WDErreurManager.traiterException(e);
			return new WDBooleen(false);
		}
	}

	/** EmailVérifieAdresse : vrai si l'adresse est bien formée. */
	public static WDObjet emailVerifieAdresse(String adresse)
	{
		try
		{
			return new WDBooleen(WDEmailUtils.isValidAddress(adresse, ""));
		}
		catch (WDJNIException e)
		{
			WDErreurManager.traiterException(e);
			return new WDBooleen(false);
		}
	}

	/** EmailFermeSession : ferme la session (variable de session ou nom d'utilisateur). */
	public static void emailFermeSession(WDObjet session)
	{
		try
		{
			// The session may be a session variable or a user name; WDEmailUtils.disconnect
			// receives the WDObjet as it is.
			WDEmailUtils.disconnect(session);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.traiterException(e);
		}
	}

	/** EmailNbMessage : nombre de messages de la session (dans le dossier donné pour IMAP). */
	public static WDObjet emailNbMessage(WDObjet session, int dossier)
	{
		try
		{
			return new WDEntier4(WDEmailUtils.getEmailCount(session, dossier));
		}
		catch (WDJNIException e)
		{
			WDErreurManager.traiterException(e);
			// -1 separates a failure from an empty mailbox, which would give 0.
			return new WDEntier4(-1);
		}
	}

	public static WDObjet emailNbMessage(WDObjet session)
	{
		// Without a folder, folder 0 is passed.
		return emailNbMessage(session, 0);
	}
}
