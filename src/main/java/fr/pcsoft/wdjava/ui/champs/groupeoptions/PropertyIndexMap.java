/*
 * Maps each EWDPropriete ordinal to a small case index: 1, 2 and 3 for the three entry-validation
 * properties and 0 for every other property. Each store is guarded, so a constant missing at
 * runtime leaves its slot at 0 instead of failing class initialization.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Correspondance entre l'ordinal d'une propriété EWDPropriete et un index de cas
/* synthetic */ class PropertyIndexMap {
	static final int[] propertyIndex;

	static {
		propertyIndex = new int[EWDPropriete.values().length];
		try {
			propertyIndex[EWDPropriete.PROP_TEXTESAISIEOBLIGATOIRE.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}

		try {
			propertyIndex[EWDPropriete.PROP_SAISIEINVALIDEBLOQUANTE.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}

		try {
			propertyIndex[EWDPropriete.PROP_SAISIEOBLIGATOIRE.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}

	} 
}
