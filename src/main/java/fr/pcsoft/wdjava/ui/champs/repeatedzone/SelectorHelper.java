/*
 * Puts a fresh copy of the selector drawable as the background of selected visible rows and
 * removes it from the others; the zone supplies the visible range, the row views and the selection
 * model.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Surbrillance des lignes sélectionnées d'une zone : le dessin du sélecteur est mis en fond des lignes sélectionnées
 * affichées, et retiré des autres.
 */
class SelectorHelper {
	private final RendererContext zone;
	private Drawable drawable = null;

	SelectorHelper(RendererContext zone) {
		this.zone = zone;
	}

	final Drawable getDrawable() {
		return drawable;
	}

	final void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		// A new drawable is forced onto every visible row, because rows that already have a
		// background still hold a copy of the old one.
		invalidateRange(zone.getFirstVisibleElement(), zone.getLastVisibleElement(), true);
	}

	/** Remet la surbrillance des lignes affichées de start à end (inclus) ; bForce : même si elle n'a pas changé. */
	final void invalidateRange(int start, int end, boolean bForce) {
		// A negative start is clamped to 0, and rows with no view on screen are skipped.
		for (int i = Math.max(0, start); i <= end; i++) {
			View v = zone.getRepetitionViewAt(i);
			if (v == null) {
				continue;
			}
			boolean selectionnee = drawable != null && zone.getSelectionModel().isSelected(i);
			// Without force, only rows whose background presence disagrees with their selection
			// are touched, so an already marked row keeps its drawable.
			if (bForce || selectionnee != (v.getBackground() != null)) {
				// Each row gets its own copy from the constant state, so drawable state such as
				// bounds is not shared between rows.
				v.setBackground(selectionnee ? drawable.getConstantState().newDrawable() : null);
			}
		}
	}
}

/** Style de la sélection d'une zone : la sorte de sélecteur qui marque les lignes sélectionnées. */
class SelectionStyle {
	/** Pas de sélecteur : les lignes sélectionnées ne sont pas marquées. */
	static final int SELECTEUR_AUCUN = 5;
	static final int SELECTEUR_FOND = 0;
	private int selectorType = SELECTEUR_FOND;

	final int getSelectorType() {
		return selectorType;
	}

	/** Mode de sélection de la zone : sans sélection (0), les lignes ne sont pas marquées. */
	final void setModeSelection(int mode) {
		// Any mode other than 0 gives the background selector.
		selectorType = mode == 0 ? SELECTEUR_AUCUN : SELECTEUR_FOND;
	}
}
