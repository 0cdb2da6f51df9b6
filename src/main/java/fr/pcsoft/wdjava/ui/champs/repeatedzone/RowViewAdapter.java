/*
 * BaseAdapter that lists the zone's rows in display order, converting each position to a model
 * index for getItem and letting the zone's renderItem fill each view.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Fournit à la liste d'une zone les vues de ses lignes : chaque vue vient du renderer de la zone (ou est une vue
 * recyclée) et est reliée à la ligne affichée à ce rang.
 */
final class RowViewAdapter extends BaseAdapter {

	private final RendererContext zone;

	RowViewAdapter(RendererContext zone) {
		this.zone = zone;
	}

	@Override
	public int getCount() {
		return zone.getItemCount();
	}

	@Override
	public ListItem getItem(int position) {
		return zone.getItemAt(zone.convertirIndiceVueVersModele(position));
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain display positions, so they change when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a repetition view; anything else is ignored and
		// the renderer builds a new one.
		WDAbstractZRRenderer.AbstractRepetitionView vue = convertView instanceof WDAbstractZRRenderer.AbstractRepetitionView
				? (WDAbstractZRRenderer.AbstractRepetitionView) convertView
				: zone.getRenderer().createRepetitionView(parent.getContext(), false);
		zone.renderItem(vue, position);
		return vue;
	}
}
