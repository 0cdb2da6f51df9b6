/*
 * Lookup tables from enum ordinals to small codes that the rating classes switch on; any entry not
 * set here stays 0.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

import fr.pcsoft.wdjava.core.EWDPropriete;

class StateMap
{
	/*
	 * création des tableaux de constantes utilisés plus loin dans le code
	 */

	static final int[] PROPERTY_MAP = new int[EWDPropriete.values().length];
	static

	{

		// Code 1 is the mandatory-input text, 2 is blocking invalid input and 3 is the mandatory
		// flag; WDChampRating sends code 0 to its superclass.
		PROPERTY_MAP[EWDPropriete.PROP_TEXTESAISIEOBLIGATOIRE.ordinal()] =
				1;

		PROPERTY_MAP[EWDPropriete.PROP_SAISIEINVALIDEBLOQUANTE.ordinal()] =
				2;

		PROPERTY_MAP[EWDPropriete.PROP_SAISIEOBLIGATOIRE.ordinal()] =
				3;

	}

	static final int[] STATE_MAP = new int[NoteState.values().length];

	static

	{

		// These codes run from 1 to 5 for five note states; any state not listed maps to 0.
		STATE_MAP[NoteState.NOTE_PLEINE.ordinal()] =
				1;

		STATE_MAP[NoteState.NOTE_VIDE.ordinal()] =
				2;

		STATE_MAP[NoteState.NOTE_MODIFIEE.ordinal()] =
				3;

		STATE_MAP[NoteState.NOTE_GRISEE.ordinal()] =
				4;

		STATE_MAP[NoteState.NOTE_INVISIBLE.ordinal()] =
				5;

	}

}
