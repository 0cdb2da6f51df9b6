/*
 * Maps EWDPropriete ordinals to the cases that WDWSReponseJNI switches on: VALEUR 1, SOURCEXML 2,
 * PARTIEREPONSE 3 and ENTETEHTTP 4. Every other ordinal stays 0, the unknown-property case.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSReponsePropertyMap {

	static final int[]	ordinalMap;

	static {
		int[] map = new int[EWDPropriete.values().length];

		try {
			map[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_SOURCEXML.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_PARTIEREPONSE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_ENTETEHTTP.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {
		}
		ordinalMap = map;
	}
}
