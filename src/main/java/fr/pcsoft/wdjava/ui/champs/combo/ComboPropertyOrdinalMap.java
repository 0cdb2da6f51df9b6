/*
 * Table indexed by EWDPropriete ordinal that gives the combo-specific number of a property; it
 * covers every property, and all but the three set below read 0.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Propriétés propres à la combo : 1 texte de saisie obligatoire, 2 saisie invalide bloquante (sans objet
 * pour une combo), 3 saisie obligatoire.
 */
class ComboPropertyOrdinalMap {
	static final int[] ordinalMap = new int[EWDPropriete.values().length];

	static {
		ordinalMap[EWDPropriete.PROP_TEXTESAISIEOBLIGATOIRE.ordinal()] = 1;
		ordinalMap[EWDPropriete.PROP_SAISIEINVALIDEBLOQUANTE.ordinal()] = 2;
		ordinalMap[EWDPropriete.PROP_SAISIEOBLIGATOIRE.ordinal()] = 3;
	}
}
