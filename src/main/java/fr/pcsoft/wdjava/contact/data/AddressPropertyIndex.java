/*
 * Builds a lookup table from each EWDPropriete ordinal to a case number: PROP_ADRESSE maps to 1,
 * and every other property maps to 0.
 */
package fr.pcsoft.wdjava.contact.data;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Maps property ordinals to switch indices.
 */
class AddressPropertyIndex {

	static final int[] indexMap;
	static {
		indexMap = new int[EWDPropriete.values().length];

		try {
			indexMap[EWDPropriete.PROP_ADRESSE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
	}
}
