/*
 * Each time a loop starts, builds an array of new WDEmail objects, one per identifier the engine
 * returns for the session, and hands it to the loop as its collection.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.ParcoursCreator;
import fr.pcsoft.wdjava.core.poo.ParcoursObject;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.ArrayList;
import java.util.List;

/**
 * Propriété Email d'une session, parcourue par POUR TOUT : le parcours porte sur les messages de la session
 * (identifiants donnés par le moteur au début du parcours).
 */
final class SelectionCallback extends ParcoursObject
{
	private final WDObjet session;

	SelectionCallback(WDObjet session)
	{
		this.session = session;
	}

	@Override
	protected ParcoursCreator getCollection()
	{
		List<WDObjet> messages = new ArrayList<WDObjet>();
		try
		{
			for (long id : WDEmailUtils.getMailIds(session, 0))
				messages.add(new WDEmail(id));
		}
		catch (WDJNIException e)
		{
			// An engine failure is reported, and the loop still runs over whatever messages were
			// added before it.
			WDErreurManager.reportException(e);
		}
		return new WDTableauSimple(messages, new WDEmailAllocateur());
	}
}
