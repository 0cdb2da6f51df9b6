/*
 * Builds the item views of a list field by reusing ItemRenderer unchanged, bound to that list and
 * its context.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.ItemRenderer;

/**
 * Vues des éléments d'un champ liste : celles de {@link ItemRenderer} (l'élément sélectionné y prend déjà le fond
 * du style de la sélection).
 */
class ListeRenderer extends ItemRenderer {

	ListeRenderer(WDListe liste, Context context) {
		super(liste, context);
	}
}
