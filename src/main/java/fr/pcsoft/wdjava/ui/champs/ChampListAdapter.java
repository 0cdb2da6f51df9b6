/*
 * Feeds a list field's items to an Android adapter view. Counts and items come from the field. Row
 * and drop-down views are delegated to the renderer. refresh rebuilds the field's items from its
 * itemSource array and keeps the current selection.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Adaptateur entre les éléments d'un champ liste et sa vue ; les vues viennent du dessinateur du champ.
 */
public class ChampListAdapter extends BaseAdapter {

	private final AbstractListChamp champ;
	private final ItemRenderer renderer;

	public ChampListAdapter(AbstractListChamp champ, ItemRenderer renderer) {
		this.champ = champ;
		this.renderer = renderer;
	}

	/** Relit la source des éléments du champ (tableau) : un élément par case. */
	public void refresh(AbstractListChamp champ) {
		WDObjet source = champ.itemSource;
		if (source == null) {
			return;
		}
		// The selection index is saved before clearing and restored after refilling; with a null
		// source nothing changes.
		int selection = champ.getIndiceSelection();
		champ.supprimerTout();
		int nb = (int) source.getNbElementTotal();
		// Source elements are read with indexes 1 to nb; each element's string becomes one item.
		for (int i = 1; i <= nb; i++) {
			champ.ajouterElement(source.get(i).getString());
		}
		champ.selectionner(selection);
	}

	@Override
	public int getCount() {
		return champ.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return champ.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow positions rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return renderer.getView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return renderer.getDropDownView(position, convertView, parent);
	}
}
