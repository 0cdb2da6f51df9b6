/*
 * Thin wrapper over a RowAdapter through which break checks read rows; callers fill the ruptures
 * list, and it is read in list order.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import java.util.ArrayList;
import java.util.List;

/**
 * Les lignes d'une zone vues par ses ruptures : chaque test de rupture compare une ligne à ses voisines, et les
 * tests sont rangés du groupement le plus extérieur au plus intérieur.
 */
class RuptureListModel {
	final RowAdapter lignes;
	final List<RuptureNeighborChecker> ruptures = new ArrayList<>();

	RuptureListModel(RowAdapter lignes) {
		this.lignes = lignes;
	}

	final ListItem getItemAt(int position) {
		return lignes.getItemAt(position);
	}

	final int getItemCount() {
		return lignes.getItemCount();
	}
}
