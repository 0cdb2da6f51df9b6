/*
 * Maps EWDPropriete ordinals to switch cases: VALEUR 1, EXISTE 2, OCCURRENCE 3, TYPE 4, INNERXML
 * 5, MEMBRES 6, FRERE 7 and ATTRIBUTS 8.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class XSDEntitePropertyMap {

	static final int[]	ordinalMap;

	static {
		// Unlisted ordinals stay 0, the unknown-property case. Each block ignores
		// NoSuchFieldError, so one constant missing at run time zeroes only its own slot.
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
		try {
			map[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_TYPE.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_INNERXML.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_MEMBRES.ordinal()] = 6;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_FRERE.ordinal()] = 7;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_ATTRIBUTS.ordinal()] = 8;
		}
		catch (NoSuchFieldError e) {
		}
		ordinalMap = map;
	}
}
