/*
 * Maps EWDPropriete ordinals to switch cases: OPTION 1, REPLYTO 2, TO 3, FAULTTO 4 and MESSAGEID
 * 5; every other ordinal stays 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSAddressingPropertyMap {

	static final int[]	ordinalMap;

	static {
		int[] map = new int[EWDPropriete.values().length];

		// A constant missing at run time throws NoSuchFieldError, which is ignored, so its slot
		// stays 0 and the later entries still load.
		try {
			map[EWDPropriete.PROP_OPTION.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_REPLYTO.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_TO.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_FAULTTO.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_MESSAGEID.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {
		}
		ordinalMap = map;
	}
}
