/*
 * Maps each EWDPropriete ordinal to an int: PROP_NOM gives 1 and all others 0. If PROP_NOM is
 * missing at run time, every entry stays 0.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance des ordinaux de EWDPropriete.
 */
class PropertyOrdinalMap { static final int[] propertyOrdinals;
	
	static {
		propertyOrdinals = new int[EWDPropriete.values().length];
		try {
			propertyOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) { }
	}
}
