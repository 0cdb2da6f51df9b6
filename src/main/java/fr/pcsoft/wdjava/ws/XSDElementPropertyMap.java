/*
 * Maps EWDPropriete ordinals to switch cases: EXISTE 1, TYPE 2 and OCCURRENCE 3. Any other
 * ordinal, or a constant missing at run time, stays 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class XSDElementPropertyMap {

	static final int[]	ordinalMap;

	static {
		int[] map = new int[EWDPropriete.values().length];

		try {
			map[EWDPropriete.PROP_EXISTE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_TYPE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}
		ordinalMap = map;
	}
}
