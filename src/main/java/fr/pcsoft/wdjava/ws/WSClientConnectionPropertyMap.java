/*
 * Maps EWDPropriete ordinals to switch cases: ADRESSE 1, PORT 2 and IGNOREERREUR 3; all others
 * stay 0, including any constant that is missing at run time.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSClientConnectionPropertyMap {

	static final int[]	ordinalMap;

	static {
		int[] map = new int[EWDPropriete.values().length];

		try {
			map[EWDPropriete.PROP_ADRESSE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_PORT.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_IGNOREERREUR.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}
		ordinalMap = map;
	}
}
