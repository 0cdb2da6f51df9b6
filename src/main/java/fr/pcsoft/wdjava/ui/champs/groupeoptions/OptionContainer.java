/*
 * Layout that holds the option buttons of a group. It passes its enabled state down to every child
 * view.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Vue d'un groupe d'options : les boutons y sont placés selon leurs paramètres de placement ; griser le conteneur
 * grise ses options.
 */
class OptionContainer extends RelativeLayout {

	final OptionGroupBase groupe;

	OptionContainer(OptionGroupBase groupe, Context contexte) {
		super(contexte);
		this.groupe = groupe;
	}

	@Override
	public void setEnabled(boolean actif) {
		super.setEnabled(actif);
		// Only direct children are updated, which are the option buttons added by the group.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(actif);
		}
	}
}
