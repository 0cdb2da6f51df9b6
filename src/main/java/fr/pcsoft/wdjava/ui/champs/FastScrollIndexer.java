/*
 * Feeds the alphabet indexer from a list field by passing item count and item text through to that
 * field. The text is the item's toString, which is the label for a NamedItem.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.utils.AlphabetIndexer;

/**
 * Index alphabétique du défilement rapide d'un champ liste : les sections viennent du texte de ses éléments.
 */
public class FastScrollIndexer extends AlphabetIndexer {

	private final AbstractListChamp champ;

	public FastScrollIndexer(AbstractListChamp champ) {
		this.champ = champ;
	}

	@Override
	public int getItemCount() {
		return champ.getItemCount();
	}

	@Override
	public String getItemText(int position) {
		return champ.getItem(position).toString();
	}
}
