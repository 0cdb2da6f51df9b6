/*
 * At class load, builds a table that maps each EWDPropriete, by its ordinal, to a property code
 * from 1 to 21 for the rendezvous properties. The array is sized from EWDPropriete.values(), so
 * every ordinal is a valid index. Properties not listed keep the default code 0.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Représente le mapping des propriétés.
 */
class PropertyMapping {
	/**
	 * Table de correspondance des ordinaux des EWDPropriété avec le code de la propriété.
	 */
	static final int propertyOrdinals[] = new int[EWDPropriete.values().length];
	static {
		// Each entry has its own try. If a constant is absent from the enum at run time, the
		// NoSuchFieldError skips only that entry and the rest of the table is still filled.
		try {
			// Codes follow the order of the blocks: PROP_CALENDRIER gets 1, PROP_RAPPEL gets 2,
			// and so on up to PROP_ORDRE with 21.
			propertyOrdinals[EWDPropriete.PROP_CALENDRIER.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_RAPPEL.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_ID.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_TITRE.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_AUTEUR.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_CONTENU.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_DATEDEBUT.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_DATEFIN.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_LIEU.ordinal()] = 9;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_INVITE.ordinal()] = 10;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_FUSEAUHORAIRE.ordinal()] = 11;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_JOURNEEENTIERE.ordinal()] = 12;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_RESSOURCE.ordinal()] = 13;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_CATEGORIE.ordinal()] = 14;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_COULEURFOND.ordinal()] = 15;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_IMAGE.ordinal()] = 16;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_IMPORTANCE.ordinal()] = 17;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_NOTE.ordinal()] = 18;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_REPETITION.ordinal()] = 19;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_AVECREPETITION.ordinal()] = 20;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_ORDRE.ordinal()] = 21;
		} catch (NoSuchFieldError ex) {
		}
	}
}
