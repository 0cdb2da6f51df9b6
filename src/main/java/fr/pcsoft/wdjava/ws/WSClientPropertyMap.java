/*
 * Maps EWDPropriete ordinals to switch cases numbered 1 to 11: UTILISATEUR, MOTDEPASSE, ADRESSE,
 * IGNOREERREUR, PORT, METHODEHTTP, AUTHENTIFICATION, WSADDRESSING, WSSECURITY, VERSIONHTTP and
 * OPERATIONS, in that order.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSClientPropertyMap {

	static final int[]	ordinalMap;

	static {
		// Every ordinal starts at 0, the case for an unknown property; each try block below fills
		// one slot and ignores NoSuchFieldError, so a missing constant leaves its slot at 0.
		int[] map = new int[EWDPropriete.values().length];

		try {
			map[EWDPropriete.PROP_UTILISATEUR.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_MOTDEPASSE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_ADRESSE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_IGNOREERREUR.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_PORT.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_METHODEHTTP.ordinal()] = 6;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_AUTHENTIFICATION.ordinal()] = 7;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_WSADDRESSING.ordinal()] = 8;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_WSSECURITY.ordinal()] = 9;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_VERSIONHTTP.ordinal()] = 10;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			map[EWDPropriete.PROP_OPERATIONS.ordinal()] = 11;
		}
		catch (NoSuchFieldError e) {
		}
		ordinalMap = map;
	}
}
