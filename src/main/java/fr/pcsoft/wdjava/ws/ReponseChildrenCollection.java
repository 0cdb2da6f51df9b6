/*
 * Presents the parts of a SOAP response held by a WDWSReponseJNI as a JNI collection of
 * WDXSDEntiteJNI elements; the member id comes from the owner's property index for
 * PROP_PARTIEREPONSE, and it is not handled as a JNI array.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

/**
 * Interface d'accès à la liste des partie du document SOAP de réponse. Interne.
 */
class ReponseChildrenCollection extends JniCollection {
	final WDWSReponseJNI owner ;

	ReponseChildrenCollection(WDWSReponseJNI enveloppe) {
		super(enveloppe);
		this.owner = enveloppe ;
	}
	@Override
	protected int getJniMemberId() {
		return owner.getIndexPropriete(EWDPropriete.PROP_PARTIEREPONSE);
	}
	@Override
	public Class getElementClass() {
		return WDXSDEntiteJNI.class ;
	}
	
	@Override
	public int getTypeElement() {
		return 111;
	}
	@Override
	protected boolean isJniArray(){
		return false ;
	}
}
