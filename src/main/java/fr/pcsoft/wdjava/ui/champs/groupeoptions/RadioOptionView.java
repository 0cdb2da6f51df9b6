/*
 * Radio-button view for an option, keeping a reference to the option object it displays.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.widget.RadioButton;

/**
 * Vue d'une option (RadioButton) : garde l'option qu'elle affiche.
 */
class RadioOptionView extends RadioButton {

	final OptionBase option;

	RadioOptionView(OptionBase option, Context contexte) {
		super(contexte);
		this.option = option;
	}
}
