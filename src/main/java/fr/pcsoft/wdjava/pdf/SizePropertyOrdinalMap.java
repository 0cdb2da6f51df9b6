/*
 * Table indexed by property ordinal that gives width, height, orientation and text element the
 * ranks 1 to 4; every other property keeps the default 0.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Case indexes of the PDF page properties
class SizePropertyOrdinalMap {
	static final int[] ordinals = new int[EWDPropriete.values().length];

	static {
		ordinals[EWDPropriete.PROP_LARGEUR.ordinal()] = 1;
		ordinals[EWDPropriete.PROP_HAUTEUR.ordinal()] = 2;
		ordinals[EWDPropriete.PROP_ORIENTATION.ordinal()] = 3;
		ordinals[EWDPropriete.PROP_ELEMENTTEXTE.ordinal()] = 4;
	}
}
