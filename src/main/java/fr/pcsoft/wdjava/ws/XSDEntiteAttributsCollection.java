/*
 * Read-only native collection attached to an XSD entity, whose elements are WDXSDAttributJNI
 * objects.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDCollectionJNI;

class XSDEntiteAttributsCollection extends WDCollectionJNI {

	final WDXSDEntiteJNI			entite;

	@Override
	protected int getIndexCollection() {
		// The collection index comes from the owning entity's own index lookup, which keeps both
		// classes on the same native numbering.
		return entite.getIndexPropriete(EWDPropriete.PROP_MEMBRES);
	}

	XSDEntiteAttributsCollection(WDXSDEntiteJNI entiteJNI) {
		super(entiteJNI);
		entite = entiteJNI;
	}

	@Override
	public Class getClasseElement() {
		return WDXSDAttributJNI.class;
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

}
