/*
 * Maps EWDPropriete ordinals for twelve user properties to codes 1 through 12 in the order
 * assigned below, leaving every other property at 0. OAuthPropertyMap also maps PROP_NOM but gives
 * it 3, so the same property carries a different code in each table.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;

class UtilisateurPropertyMap {

	/**
	 * Sized from EWDPropriete.values() at class load so that any ordinal is a valid index; a
	 * property outside the twelve reads as 0.
	 */
	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];
	static {
		// Every assignment has its own NoSuchFieldError guard, so a constant absent at run time
		// leaves only its own slot at 0 while the later codes are still assigned.
		try {
			propertyOrdinals[EWDPropriete.PROP_LOGIN.ordinal()] = 1;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 2;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_PRENOM.ordinal()] = 3;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_MOTDEPASSE.ordinal()] = 4;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_EMAIL.ordinal()] = 5;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_TELEPHONE.ordinal()] = 6;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_IDEXTERNE.ordinal()] = 7;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_CLETOTP.ordinal()] = 8;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_SUPERVISEUR.ordinal()] = 9;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_ACTIVE.ordinal()] = 10;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_DOUBLEAUTHENTIFICATION.ordinal()] = 11;
		} catch(NoSuchFieldError ignore) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_LISTEDECONFIANCE.ordinal()] = 12;
		} catch(NoSuchFieldError ignore) {
		}
	}

}// class
