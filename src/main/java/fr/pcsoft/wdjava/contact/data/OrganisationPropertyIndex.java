/*
 * Lookup table from EWDPropriete ordinals to case numbers: PROP_SOCIETE 1, PROP_DESCRIPTION 2,
 * PROP_SERVICE 3, PROP_POSTE 4, PROP_ADRESSE 5, and every other property 0.
 */
package fr.pcsoft.wdjava.contact.data;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Maps property ordinals to switch indices.
 */
class OrganisationPropertyIndex {

	static final int[] indexMap;
	static {
		indexMap = new int[EWDPropriete.values().length];

		// Each entry sits in its own try block, so an enum constant missing at run time skips only
		// that entry and leaves its slot at 0.
		try {
			indexMap[EWDPropriete.PROP_SOCIETE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}

		try {
			indexMap[EWDPropriete.PROP_DESCRIPTION.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}

		try {
			indexMap[EWDPropriete.PROP_SERVICE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}

		try {
			indexMap[EWDPropriete.PROP_POSTE.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {
		}

		try {
			indexMap[EWDPropriete.PROP_ADRESSE.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {
		}
	}
}
