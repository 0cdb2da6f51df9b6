/*
 * Container for the fields of one break inside a row. It collects the break's fields once, at
 * construction, and on each bind copies the row's attribute values into every one of them through
 * the zone.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Les champs d'une rupture dans une ligne : ils prennent les valeurs de la ligne qui commence (ou finit) le groupe.
 */
public class RuptureFieldsView extends FrameLayout {

	protected final RendererContext zone;
	protected final WDRuptureZR rupture;
	private final ArrayList<ChampControl> champs = new ArrayList<>();

	public RuptureFieldsView(RendererContext zone, Context contexte, WDRuptureZR rupture) {
		super(contexte);
		this.zone = zone;
		this.rupture = rupture;
		Iterator<ChampControl> it = rupture.getChampIterator();
		while (it.hasNext()) {
			ChampControl champ = it.next();
			champs.add(champ);
			View v = champ.getCompConteneur();
			// A field view already attached elsewhere is not moved here, but the field still stays
			// in the list and is still bound.
			if (v != null && v.getParent() == null) {
				addView(v);
			}
		}
	}

	/** Rang affiché de la ligne qui porte la rupture. */
	public int getRowIndex() {
		// This base class has no row of its own and reports -1; RuptureItemView returns the rank
		// of its parent row.
		return -1;
	}

	public final Iterator<ChampControl> getChamps() {
		return champs.iterator();
	}

	/** Donne aux champs de la rupture les valeurs de la ligne. */
	public void bindItem(ListItem item, boolean positionChangee) {
		for (ChampControl champ : champs) {
			// Every field is rebound on each call; positionChangee is not used here.
			zone.affecterAttributVersPropChamp(item, champ);
		}
	}
}
