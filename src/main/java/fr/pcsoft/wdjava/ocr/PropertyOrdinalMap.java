/*
 * Translates EWDPropriete ordinals into 1 to 3 for the polygon, text and confidence properties,
 * with 0 for every other constant or a missing one.
 */
package fr.pcsoft.wdjava.ocr;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap {
	
	static final int[] ordinals;
	
	static {
		ordinals = new int[EWDPropriete.values().length];
		try {
			ordinals[EWDPropriete.PROP_POLYGONE.ordinal()] = 1;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			ordinals[EWDPropriete.PROP_TEXTE.ordinal()] = 2;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			ordinals[EWDPropriete.PROP_INDICECONFIANCE.ordinal()] = 3;
		} catch ( NoSuchFieldError e ) {
		}
	}

}
