/*
 * RecyclerView for an advanced repeated zone that asks the zone to recompute its sizes when its
 * width changes and installs the zone's selector once it is attached.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Liste des lignes d'une zone répétée avancée : quand sa taille change, la zone refait la taille de ses colonnes et
 * de ses lignes.
 */
class RepeteeRecyclerView extends RecyclerView {
	private WDZoneRepeteeEx zone;

	RepeteeRecyclerView(WDZoneRepeteeEx zone, Context contexte) {
		super(contexte);
		this.zone = zone;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Height-only changes are ignored; the update is posted so it runs after the current
		// layout pass rather than inside onSizeChanged, and only once a layout manager is set.
		if (zone != null && w != oldw && getLayoutManager() != null) {
			post(zone::updateSizes);
		}
	}

	/** Affichée, la liste prend le sélecteur de la zone (marque des lignes sélectionnées). */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (zone != null) {
			zone.setupSelector();
		}
	}

	final void release() {
		// The adapter and scroll listeners are detached before the zone is dropped, so no later
		// callback reaches it.
		setAdapter(null);
		clearOnScrollListeners();
		zone = null;
	}
}
