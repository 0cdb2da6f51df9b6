/*
 * Exposes, through the JNI property-collection base, the entities reached from a WDXSDEntiteJNI
 * owner: elements are WDXSDEntiteJNI, the backing id is read from the owner's PROP_FRERE integer
 * property, and children are not allowed.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JNIPropertyCollection;

/**
 * 	Accès à la liste des entités XSD.
 */
class FrereCollection extends JNIPropertyCollection {
	final WDXSDEntiteJNI owner ;

	@Override
	public Class getElementType() {
		return WDXSDEntiteJNI.class;
	}

	FrereCollection(WDXSDEntiteJNI enveloppe) {
		super(enveloppe);
		this.owner = enveloppe ;
	}
	@Override
	protected int getPropertyId() {
		return owner.getIntProperty(EWDPropriete.PROP_FRERE);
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
