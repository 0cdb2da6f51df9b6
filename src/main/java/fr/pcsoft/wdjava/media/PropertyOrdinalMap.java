/*
 * Static table that turns EWDPropriete ordinals into case numbers 1 to 5 for PROP_TYPECONTENU,
 * PROP_TYPECODEBARRES, PROP_CONTENU, PROP_VALEURBRUTE and PROP_OPTIONS, in that order. Every other
 * property maps to 0.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap {
	static final int[] ordinalMap;

	static {
		ordinalMap = new int[EWDPropriete.values().length];
		// Each entry is guarded on its own, so a constant missing at run time leaves only its own
		// slot at 0.
		try {
			ordinalMap[EWDPropriete.PROP_TYPECONTENU.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[EWDPropriete.PROP_TYPECODEBARRES.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[EWDPropriete.PROP_CONTENU.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[EWDPropriete.PROP_VALEURBRUTE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[EWDPropriete.PROP_OPTIONS.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

	}
}
