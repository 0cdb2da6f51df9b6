/*
 * Translates EWDPropriete ordinals into the numbers 1 to 3 for three list properties, leaving 0
 * for every other constant; catching NoSuchFieldError leaves the slot of a missing constant at 0.
 */
package fr.pcsoft.wdjava.ocr;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ListPropertyOrdinalMap {
	
	static final int[] ordinals;
	
	static {
		ordinals = new int[EWDPropriete.values().length];
		try {
			ordinals[EWDPropriete.PROP_LISTEMOT.ordinal()] = 1;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			ordinals[EWDPropriete.PROP_AVECCORRECTEURLINGUISTIQUE.ordinal()] = 2;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			ordinals[EWDPropriete.PROP_NOMBREUNIQUEMENT.ordinal()] = 3;
		} catch ( NoSuchFieldError e ) {
		}
	}

}
