/*
 * Table from EWDPropriete ordinals to format codes: PROP_TYPE, PROP_TITRE, PROP_GRANDEICONE,
 * PROP_CONTENU and PROP_MESSAGESECONDAIRE get 1 to 5, and every other property keeps 0.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

class FormatPropertyIndex {
	static final int[] ordinalIndex = new int[EWDPropriete.values().length];
	static {
		// Each entry has its own try, so a constant missing from the runtime enum leaves only its
		// own slot at 0 and does not stop the rest.
		try {
			ordinalIndex[EWDPropriete.PROP_TYPE.ordinal()] = 1;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_TITRE.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_GRANDEICONE.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_CONTENU.ordinal()] = 4;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
		try {
			ordinalIndex[EWDPropriete.PROP_MESSAGESECONDAIRE.ordinal()] = 5;
		}
		catch (NoSuchFieldError ex) {
			// rien
		}
	}
}
