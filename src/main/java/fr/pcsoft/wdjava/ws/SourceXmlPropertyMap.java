/*
 * Maps EWDPropriete ordinals to switch cases: only PROP_SOURCEXML gets 1, and every other ordinal
 * stays 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class SourceXmlPropertyMap {

	static final int[]	ordinalMap;

	static {
		int[] map = new int[EWDPropriete.values().length];

		// If the constant is missing at run time, NoSuchFieldError is ignored and its slot stays
		// 0.
		try {
			map[EWDPropriete.PROP_SOURCEXML.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		ordinalMap = map;
	}
}
