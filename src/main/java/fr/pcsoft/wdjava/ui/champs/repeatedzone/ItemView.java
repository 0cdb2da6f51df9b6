/*
 * A row inside a break container that can collapse by hiding its children.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Une ligne dans un conteneur de ruptures ; repliée, elle ne montre plus son contenu.
 */
class ItemView extends FrameLayout {

	private boolean expanded = true;

	ItemView(Context contexte) {
		super(contexte);
	}

	final boolean isExpanded() {
		return expanded;
	}

	void setExpanded(boolean expanded) {
		// A repeated call with the same state does nothing. Only the children present now are
		// changed, and GONE frees the space they took.
		if (this.expanded != expanded) {
			this.expanded = expanded;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
			}
		}
	}
}
