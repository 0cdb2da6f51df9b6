package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JNIPropertyCollection;

/**
 * Interface d'accès à la liste des partie du document SOAP de réponse. Interne.
 */
class ReponseChildrenCollection extends JNIPropertyCollection {
	final WDWSReponseJNI owner ;

	ReponseChildrenCollection(WDWSReponseJNI enveloppe) {
		super(enveloppe);
		this.owner = enveloppe ;
	}
	@Override
	protected int getPropertyId() {
		return owner.getIntProperty(EWDPropriete.PROP_PARTIEREPONSE);
	}
	@Override
	public Class getElementType() {
		return WDXSDEntiteJNI.class ;
	}
	
	@Override
	public int getTypeElement() {
		return 111;
	}
	@Override
	protected boolean allowsChildren(){
		return false ;
	}
}
