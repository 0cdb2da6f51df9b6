/*
 * Thin WLanguage entry points that check the field is a repeated zone and forward to it, wrapping
 * integer results in WDEntier4.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;

/**
 * Fonctions sur les zones répétées : ZoneRépétéeAjoute, ZoneRépétéeAjouteLigne,
 * ZoneRépétéeSupprimeTout, ZoneRépétéeSelect.
 */
public class WDAPIZoneRepetee {

	/**
	 * Shared check for every function in the class: it raises an error naming the field, or "null"
	 * when there is none, and returns null when the object is not a repeated zone.
	 */
	static WDZoneRepetee zone(WDObjet champ) {
		if (champ instanceof WDZoneRepetee) {
			return (WDZoneRepetee) champ;
		}
		WDErreurManager.declencherErreur("Le champ n'est pas une zone répétée : " + (champ != null ? champ.getName() : "null") + ".");
		return null;
	}

	/** Ajoute une ligne décrite par les valeurs de ses attributs séparées par des tabulations. */
	public static WDObjet zoneRepeteeAjoute(WDObjet champ, String ligne) {
		return new WDEntier4(zone(champ).ajouterLigne(ligne));
	}

	/** Ajoute une ligne : une valeur par attribut, dans l'ordre des attributs. */
	public static WDObjet zoneRepeteeAjouteLigne(WDObjet champ, WDObjet[] valeurs) {
		return new WDEntier4(zone(champ).ajouterLigne(valeurs));
	}

	/** Ajoute une ligne vide. */
	public static WDObjet zoneRepeteeAjouteLigne(WDObjet champ) {
		// The cast selects the array overload of ajouterLigne rather than the String one, since a
		// bare null would match both.
		return new WDEntier4(zone(champ).ajouterLigne((WDObjet[]) null));
	}

	public static void zoneRepeteeSupprimeTout(WDObjet champ) {
		zone(champ).supprimerTout();
	}

	/**
	 * The index goes to supprimerLigne unchanged.
	 */
	public static void zoneRepeteeSupprime(WDObjet champ, int indice) {
		zone(champ).supprimerLigne(indice);
	}

	/** Ligne sélectionnée, -1 s'il n'y en a pas. */
	public static WDObjet zoneRepeteeSelect(WDObjet champ) {
		return new WDEntier4(zone(champ).getSelection());
	}

	/**
	 * Number of lines currently in the zone.
	 */
	public static WDObjet zoneRepeteeOccurrence(WDObjet champ) {
		return new WDEntier4(zone(champ).getNbLignes());
	}
}
