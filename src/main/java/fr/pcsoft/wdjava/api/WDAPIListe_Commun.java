/*
 * List functions for list and combo controls and for repeated zones. Each public method checks for
 * WDZoneRepetee first and uses its row API. Any other value goes through getChampListe, which
 * casts it to ListChamp or raises an error naming parameter 1.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ListChamp;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;

/**
 * Fonctions sur les champs liste, combo et zone répétée : ListeAjoute, ListeSelect,
 * ListeSupprimeTout, ListeOccurrence.
 */
public class WDAPIListe_Commun {

	/** Le champ du paramètre, du type attendu ; erreur WLanguage sinon. */
	protected static <T> T getChampListe(WDObjet champ, int numParametre, boolean bErreur, Class<T> type) {
		// isInstance is false for null, so a null control takes the error path, and the message
		// shows "null".
		if (type.isInstance(champ)) {
			return type.cast(champ);
		}
		if (bErreur) {
			WDErreurManager.declencherErreur("Le paramètre " + numParametre + " n'est pas un champ du type attendu : " + (champ != null ? champ.getName() : "null") + ".");
		}
		// Null is returned silently only when bErreur is false; every public method here passes
		// true.
		return null;
	}

	public static WDObjet listeAjoute(WDObjet champ, String element) {
		if (champ instanceof WDZoneRepetee) {
			// Both branches return the index chosen by the control: ajouterLigne for a zone,
			// ajouterElement for a list.
			return new WDEntier4(((WDZoneRepetee) champ).ajouterLigne(element));
		}
		return new WDEntier4(getChampListe(champ, 1, true, ListChamp.class).ajouterElement(element));
	}

	/** Élément sélectionné (1..n), -1 s'il n'y en a pas. */
	public static WDObjet listeSelect(WDObjet champ) {
		if (champ instanceof WDZoneRepetee) {
			return new WDEntier4(((WDZoneRepetee) champ).getSelection());
		}
		// Per the method comment, a list with no selection gives -1.
		return new WDEntier4(getChampListe(champ, 1, true, ListChamp.class).getIndiceSelection());
	}

	public static void listeSelectPlus(WDObjet champ, int indice) {
		if (champ instanceof WDZoneRepetee) {
			((WDZoneRepetee) champ).selectionner(indice, false);
			return;
		}
		// A repeated zone is selected through selectionner(indice, false); a list uses the
		// one-argument selectionner.
		getChampListe(champ, 1, true, ListChamp.class).selectionner(indice);
	}

	public static void listeSupprimeTout(WDObjet champ) {
		if (champ instanceof WDZoneRepetee) {
			((WDZoneRepetee) champ).supprimerTout();
			return;
		}
		getChampListe(champ, 1, true, ListChamp.class).supprimerTout();
	}

	public static WDObjet listeOccurrence(WDObjet champ) {
		if (champ instanceof WDZoneRepetee) {
			return new WDEntier4(((WDZoneRepetee) champ).getNbLignes());
		}
		// A zone counts its rows and a list its elements, so both answer the same question with
		// the same result type.
		return new WDEntier4(getChampListe(champ, 1, true, ListChamp.class).getNbElements());
	}
}
