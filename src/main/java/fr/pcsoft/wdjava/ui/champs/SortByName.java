/*
 * Comparator that orders fields by name ignoring case, so "Nom" and "NOM" compare equal and the
 * sort decides their relative order.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.Comparator;

/** Ordre alphabétique des noms des champs, sans tenir compte de la casse (cache des noms des champs). */
class SortByName implements Comparator<ChampControl> {

	final ChampNameCache cache;

	SortByName(ChampNameCache cache) {
		this.cache = cache;
	}

	@Override
	public int compare(ChampControl a, ChampControl b) {
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
