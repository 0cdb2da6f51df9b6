/*
 * Maps each EWDPropriete ordinal to a case number from 1 to 5; every other property keeps 0. Each
 * assignment catches NoSuchFieldError, so a missing enum constant leaves its slot at 0 instead of
 * failing class initialization.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance entre les propriétés et les cas traités.
 */
class PropertyIndexMap {
	static final int[] ordinalMap = new int[EWDPropriete.values().length];
	static {

		try {
			ordinalMap[EWDPropriete.PROP_TYPE.ordinal()] = 1;
		} catch (java.lang.NoSuchFieldError e) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_TAILLEMAX.ordinal()] = 2;
		} catch (java.lang.NoSuchFieldError e) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_DONNEE.ordinal()] = 3;
		} catch (java.lang.NoSuchFieldError e) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 4;
		} catch (java.lang.NoSuchFieldError e) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_LECTURESEULE.ordinal()] = 5;
		} catch (java.lang.NoSuchFieldError e) {
		}
	}
}
