/*
 * Read-only native collection attached to an XSD entity, whose elements are themselves
 * WDXSDEntiteJNI objects.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDCollectionJNI;

class XSDEntiteMembresCollection extends WDCollectionJNI {

	final WDXSDEntiteJNI			entite;

	XSDEntiteMembresCollection(WDXSDEntiteJNI entiteJNI) {
		super(entiteJNI);
		entite = entiteJNI;
	}

	@Override
	protected int getIndexCollection() {
		// The native index is asked of the owning entity for PROP_MEMBRES, so it follows that
		// entity's index mapping.
		return entite.getIndexPropriete(EWDPropriete.PROP_MEMBRES);
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	protected boolean estModifiable() {
		// Returning false marks the collection as not modifiable from this side.
		return false;
	}

	@Override
	public Class getClasseElement() {
		return WDXSDEntiteJNI.class;
	}

}
