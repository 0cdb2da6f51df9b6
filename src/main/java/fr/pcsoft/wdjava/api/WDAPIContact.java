/*
 * Lists the phone's contacts through ContactManager.findContacts, inside a call context named
 * ContactListe that is closed in finally on every path. The source is narrowed to WDContactSource,
 * and null means all sources. The one-argument overload uses mode 0. A ContactException is
 * reported and replaced by a new WDTableauSimple, so the caller still gets an array object.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.contact.ContactException;
import fr.pcsoft.wdjava.contact.ContactManager;
import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.contact.WDContactSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Fonctions WLangage des contacts du téléphone.
 */
public class WDAPIContact {

	/**
	 * ContactListe : tableau des contacts d'une source (tous les contacts si la source est Null).
	 *
	 * @param source source de contacts (WDContactSource) ou Null.
	 * @param mode mode de recherche transmis au gestionnaire de contacts.
	 */
	public static WDObjet contactListe(WDObjet source, int mode) {
		final WDContexte contexte = ContexteGestionnaire.ouvrir("ContactListe");
		try {
			// Both trailing arguments of findContacts are always null from this function; only the
			// source and the mode vary.
			return ContactManager.findContacts(source != null ? source.checkType(WDContactSource.class) : null, mode, null, null);
		} catch (ContactException e) {
			WDErreurManager.signalerException(e);
			// The fallback array is built on every failure, so the result is never null. Its
			// constructor arguments are passed as they stand.
			return new WDTableauSimple(1, new int[] {0}, 0, 111);
		} finally {
			contexte.fermer();
		}
	}

	public static WDObjet contactListe(WDObjet source) {
		return contactListe(source, 0);
	}
}
