/*
 * Stacks the rows of one displayed line in a vertical LinearLayout. The subclass's addRows builds
 * the rows on the first bind, and bindRow then binds each row to the same item and position. A
 * null attributes array is replaced by an empty one, so it is never null.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Conteneur vertical des ruptures d'une ligne : une rangée par rupture, reliée à la ligne affichée.
 */
public abstract class ZRRenderer extends LinearLayout {

	protected final WDAbstractZRRenderer zrRenderer;
	protected final int[] attributes;
	/** Rafraîchissement des lignes en attente (DelayedSetRunnable) : 0 aucun, 1 redessin, 2 avec les valeurs des lignes. */
	int pendingValue = 0;

	public ZRRenderer(WDAbstractZRRenderer zrRenderer, Context contexte, int[] attributes) {
		super(contexte);
		setOrientation(VERTICAL);
		this.zrRenderer = zrRenderer;
		this.attributes = attributes != null ? attributes : new int[0];
	}

	public abstract void addRows(Context contexte);

	protected abstract void bindRow(ListItem item, ItemView rowView, int position);

	/** Relie chaque rangée à la ligne de ce rang ; les rangées sont créées au premier appel. */
	public final void bind(ListItem item, int position) {
		// Rows are built only once and later binds reuse them. If addRows adds no child, it runs
		// again on every bind.
		if (getChildCount() == 0) {
			addRows(getContext());
		}
		for (int i = 0; i < getChildCount(); i++) {
			// Children added by addRows that are not ItemView are left unbound.
			if (getChildAt(i) instanceof ItemView) {
				bindRow(item, (ItemView) getChildAt(i), position);
			}
		}
	}
}
