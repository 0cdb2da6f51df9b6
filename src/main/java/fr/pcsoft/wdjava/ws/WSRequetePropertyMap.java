/*
 * Maps EWDPropriete ordinals to switch cases: SOURCEXML 1, DUREENONREPONSE 2, CERTIFICATCLIENT 3,
 * MOTDEPASSECERTIFICATCLIENT 4 and ENTETEHTTP 5; all others stay 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSRequetePropertyMap {

	static final int[]	ordinalMap;

	static {
		int[] map = new int[EWDPropriete.values().length];

		// NoSuchFieldError is ignored in each block, so a constant missing at run time keeps slot
		// 0 and the other entries still load.
		try {
			map[EWDPropriete.PROP_SOURCEXML.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_DUREENONREPONSE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_CERTIFICATCLIENT.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_MOTDEPASSECERTIFICATCLIENT.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_ENTETEHTTP.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {
		}
		ordinalMap = map;
	}
}
