/*
 * Native Switch view for an option, keeping a reference to the option object it displays.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.widget.Switch;

/**
 * Vue d'une option (Switch) : garde l'option qu'elle affiche.
 */
class SwitchOptionView extends Switch {

	final OptionBase option;

	SwitchOptionView(OptionBase option, Context contexte) {
		super(contexte);
		this.option = option;
	}
}
