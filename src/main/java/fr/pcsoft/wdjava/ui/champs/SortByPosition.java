/*
 * Compares Y first and X only on a tie, so (x 10, y 20) sorts after (x 5, y 20). Integer.compare
 * avoids the overflow that subtracting the values could cause.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.Comparator;

/** Ordre des champs par position : de haut en bas, puis de gauche à droite (cache des noms des champs). */
class SortByPosition implements Comparator<ChampControl> {

	final ChampNameCache cache;

	SortByPosition(ChampNameCache cache) {
		this.cache = cache;
	}

	@Override
	public int compare(ChampControl a, ChampControl b) {
		int d = Integer.compare(a._getY(), b._getY());
		return d != 0 ? d : Integer.compare(a._getX(), b._getX());
	}
}
