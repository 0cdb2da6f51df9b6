/*
 * A string (WDChaine) collection holding the HTTP headers of a webservice response. Its contents
 * live on the native side of the owning WDWSReponseJNI. The member id is looked up on each call
 * from the owner's PROP_ENTETEHTTP property index, and the collection is not handled as a native
 * array.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * En-têtes HTTP de la réponse d'un appel de Webservice (..EnteteHTTP d'un wsRéponse) : chaînes tenues par le moteur.
 */
class EnteteHttpCollection extends JniCollection {
	final WDWSReponseJNI owner;

	EnteteHttpCollection(WDWSReponseJNI reponse) {
		super(reponse);
		this.owner = reponse;
	}

	@Override
	protected int getJniMemberId() {
		return owner.getIndexPropriete(EWDPropriete.PROP_ENTETEHTTP);
	}

	@Override
	protected boolean isJniArray() {
		return false;
	}

	@Override
	public Class getElementClass() {
		return WDChaine.class;
	}

	@Override
	public int getTypeElement() {
		return 16;
	}
}
