/*
 * Array functions. Each one resolves its argument to an AbstractTableau through tableau(), which
 * raises an error naming the type when it is not an array. It then appends with ajouter or counts
 * with getNbElementTotal.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;

/**
 * Fonctions sur les tableaux : TableauAjoute, TableauAjouteLigne, TableauOccurrence.
 */
public class WDAPITableau {

	private static AbstractTableau tableau(WDObjet objet) {
		AbstractTableau t = objet != null ? objet.checkType(AbstractTableau.class) : null;
		if (t == null) {
			WDErreurManager.declencherErreur("Le paramètre n'est pas un tableau : " + (objet != null ? objet.getNomType() : "null") + ".");
		}
		// Returns null after the error; the callers use the result directly.
		return t;
	}

	/** Ajoute un élément à la fin du tableau ; rend son indice. */
	public static WDObjet tableauAjoute(WDObjet tab, WDObjet element) {
		return new WDEntier4(tableau(tab).ajouter(element));
	}

	/** Ajoute une ligne (un élément) à la fin du tableau ; rend son indice. */
	public static WDObjet tableauAjouteLigne(WDObjet tab, WDObjet element) {
		// Same call as TableauAjoute: the line is appended as a single element and its index is
		// returned.
		return new WDEntier4(tableau(tab).ajouter(element));
	}

	public static WDObjet tableauOccurrence(WDObjet tab) {
		return new WDEntier4(tableau(tab).getNbElementTotal());
	}
}
