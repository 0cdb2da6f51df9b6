/*
 * Orders rows by a list of encoded attribute ranks, comparing one rank after another until a pair
 * of values differs.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import java.util.Comparator;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Ordre des lignes d'une zone répétée selon des attributs : rang d'attribut (0..n-1) pour un tri croissant,
 * -(rang + 1) pour un tri décroissant ; l'attribut suivant départage les lignes égales.
 */
class AttributeComparator implements Comparator<ListItem> {
	private final int[] attributs;

	AttributeComparator(int[] attributs) {
		this.attributs = attributs;
	}

	@Override
	public int compare(ListItem ligne1, ListItem ligne2) {
		for (int attribut : attributs) {
			final boolean decroissant = attribut < 0;
			// For example, {2, -1} sorts ascending on rank 2, then descending on rank 0, because
			// -(-1) - 1 = 0.
			final int rang = decroissant ? -attribut - 1 : attribut;
			final int c = WDObjet.comparer(ligne1.getValue(rang), ligne2.getValue(rang), 0);
			if (c != 0) {
				return decroissant ? -c : c;
			}
		}
		// Rows that are equal on every listed attribute compare as equal.
		return 0;
	}
}
