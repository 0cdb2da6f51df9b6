/*
 * A plain FrameLayout subclass that adds nothing beyond the context constructor.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Vue conteneur d'un champ dont les fils sont placés à leur position (marges gauche et haute).
 */
public class HeaderRowView extends FrameLayout {

	public HeaderRowView(Context contexte) {
		super(contexte);
	}
}
