/*
 * Break view inside a CachedRepetitionView: it takes the zone from the parent's renderer and
 * reports the parent row's rank instead of -1.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

/**
 * Rupture dans une ligne dessinée par le renderer à cache ; son rang est celui de la ligne.
 */
class RuptureItemView extends RuptureFieldsView {

	final CachedRepetitionView parentView;

	RuptureItemView(CachedRepetitionView parentView, Context contexte, WDRuptureZR rupture) {
		super(parentView.renderer.zone, contexte, rupture);
		this.parentView = parentView;
	}

	@Override
	public int getRowIndex() {
		return parentView.getRowIndex();
	}
}
