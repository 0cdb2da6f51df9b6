/*
 * Builds a table from EWDPropriete ordinals to codes 1 to 5 for five OAuth properties; every other
 * property keeps the array default of 0.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;

class OAuthPropertyMap {

	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];
	static {
		// Each assignment sits in its own try, so a constant absent from EWDPropriete at run time
		// raises NoSuchFieldError for that slot only and the other entries still load.
		try {
			propertyOrdinals[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 1;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 2;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 3;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_URLAUTH.ordinal()] = 4;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_CLIENTID.ordinal()] = 5;
		} catch(NoSuchFieldError ignore) {
		}
	}

}// class
