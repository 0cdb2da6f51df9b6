/*
 * Maps EWDPropriete ordinals to the cases that WDXSDAttributJNI switches on: VALEUR 1 and EXISTE
 * 2; every other ordinal stays 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class XSDAttributPropertyMap {

	static final int[]	ordinalMap;

	static {
		int[] map = new int[EWDPropriete.values().length];

		try {
			map[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_EXISTE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		ordinalMap = map;
	}
}
