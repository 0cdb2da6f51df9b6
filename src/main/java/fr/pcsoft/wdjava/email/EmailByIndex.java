/*
 * Indexed access that re-reads the session's message identifiers from the engine on every call and
 * wraps the one at the requested position in a new WDEmail.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.IndexedAccessor;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Propriété EmailParIndice d'une session : session.EmailParIndice[n] rend le n-ième message de la session, d'après
 * la liste des identifiants de messages que donne le moteur ({@link WDEmailUtils#getMailIds}).
 */
final class EmailByIndex extends IndexedAccessor
{
	private final WDObjet session;

	EmailByIndex(WDObjet session)
	{
		this.session = session;
	}

	@Override
	protected WDObjet getElement(int indice)
	{
		try
		{
			final long[] ids = WDEmailUtils.getMailIds(session, 0);
			// Positions are 1-based: with 3 messages, indice 3 gives ids[2], while 0 or 4 report
			// an error and return null.
			if (indice < 1 || indice > ids.length)
			{
				WDErreurManager.reportError("Indice " + indice + " invalide : la session contient " + ids.length + " message(s).");
				return null;
			}
			return new WDEmail(ids[indice - 1]);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.reportException(e);
			return null;
		}
	}
}
