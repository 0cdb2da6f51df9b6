/*
 * Reads or changes a CalendarBase control: the month it shows and its set of selected days. Every
 * public method first calls getCalendrier, which casts the parameter and raises a WLanguage error
 * naming the calling function when it is not a calendar. After that error the method does not
 * touch the control. It returns a neutral value ("" or 0) or does nothing. Dates given for
 * selection are wrapped in a new WDDate before the control sees them.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase;

/**
 * Fonctions WLangage des champs Calendrier : mois affiché et jours sélectionnés.
 */
public class WDAPICalendrier {

	/**
	 * Returns null after raising the error when the parameter is null or not a calendar, so every
	 * caller tests the result before using it. The function name is used only to build the
	 * message.
	 */
	private static CalendarBase getCalendrier(WDObjet champ, String fonction) {
		final CalendarBase calendrier = champ != null ? champ.checkType(CalendarBase.class) : null;
		if (calendrier == null) {
			WDErreurManager.declencherErreur(fonction + " : " + (champ != null ? champ.getNomType() : "null") + " n'est pas un champ Calendrier.");
		}
		return calendrier;
	}

	/** CalendrierPosition : mois affiché (année sur 4 chiffres, mois sur 2). */
	public static WDChaine calendrierPosition(WDObjet champ) {
		final CalendarBase calendrier = getCalendrier(champ, "CalendrierPosition");
		// An invalid control yields an empty string rather than null, so callers always receive a
		// WDChaine.
		return new WDChaine(calendrier != null ? calendrier.getPosition() : "");
	}

	/** CalendrierSelection : date du jour sélectionné d'indice donné (à partir de 1), "" au-delà. */
	public static WDChaine calendrierSelection(WDObjet champ, int indice) {
		final CalendarBase calendrier = getCalendrier(champ, "CalendrierSélection");
		// The index is passed unchanged to getJourSelectionne; an invalid control gives "" just as
		// an index past the last selected day does.
		return new WDChaine(calendrier != null ? calendrier.getJourSelectionne(indice) : "");
	}

	/** CalendrierSelectionOccurrence : nombre de jours sélectionnés. */
	public static WDEntier4 calendrierSelectionOccurrence(WDObjet champ) {
		final CalendarBase calendrier = getCalendrier(champ, "CalendrierSélectionOccurrence");
		// Zero comes back both for an invalid control and for a calendar with no selected day, so
		// the count alone cannot tell the two apart.
		return new WDEntier4(calendrier != null ? calendrier.getNbJourSelectionne() : 0);
	}

	/** CalendrierSelectionPlus : ajoute un jour à la sélection. */
	public static void calendrierSelectionPlus(WDObjet champ, WDObjet date) {
		final CalendarBase calendrier = getCalendrier(champ, "CalendrierSélectionPlus");
		if (calendrier != null) {
			// The WLanguage value is converted by the WDDate constructor before ajouterSelection;
			// supprimerSelection below receives it the same way.
			calendrier.ajouterSelection(new WDDate(date));
		}
	}

	/** CalendrierSelectionMoins : retire un jour de la sélection (multisélection). */
	public static void calendrierSelectionMoins(WDObjet champ, WDObjet date) {
		final CalendarBase calendrier = getCalendrier(champ, "CalendrierSélectionMoins");
		if (calendrier != null) {
			calendrier.supprimerSelection(new WDDate(date));
		}
	}
}
