/*
 * Slot in a row view that wraps one break view and takes a column width on demand.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Emplacement d'une rupture dans la vue d'une ligne ; sa largeur suit celle d'une colonne de la zone.
 */
class RuptureHolderView extends FrameLayout {

	private final ViewGroup ruptureView;

	RuptureHolderView(Context contexte, ViewGroup ruptureView) {
		super(contexte);
		this.ruptureView = ruptureView;
		if (ruptureView != null) {
			addView(ruptureView);
		}
	}

	final RuptureFieldsView getRuptureFieldsView() {
		// Null when the wrapped view is null or is another kind of ViewGroup.
		return ruptureView instanceof RuptureFieldsView ? (RuptureFieldsView) ruptureView : null;
	}

	final void setColumnWidth(int largeur) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Without layout params the call does nothing, and an unchanged width skips requestLayout.
		if (params != null && params.width != largeur) {
			params.width = largeur;
			requestLayout();
		}
	}
}
