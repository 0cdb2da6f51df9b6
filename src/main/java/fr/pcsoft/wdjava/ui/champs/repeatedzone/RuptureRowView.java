/*
 * Row of a break container: it wraps a RuptureFieldsView built for the break's own zone and keeps
 * its owner renderer and its rank, and bind forwards the row to those fields.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

/**
 * Ligne d'un conteneur de ruptures : les champs d'une rupture, au rang donné dans le conteneur.
 */
class RuptureRowView extends ItemView {

	final ZRRenderer owner;
	final int index;
	private final RuptureFieldsView champs;

	RuptureRowView(ZRRenderer owner, Context contexte, WDRuptureZR rupture, int index) {
		super(contexte);
		this.owner = owner;
		this.index = index;
		champs = new RuptureFieldsView(rupture.getZoneRepetee(), contexte, rupture);
		addView(champs);
	}

	final void bind(ListItem item, boolean positionChangee) {
		champs.bindItem(item, positionChangee);
	}
}
