/*
 * RadioButton-free check-box view for an option, keeping a reference to the option object it
 * displays.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.widget.CheckBox;

/**
 * Vue d'une option (CheckBox) : garde l'option qu'elle affiche.
 */
class CheckBoxView extends CheckBox {

	final OptionBase option;

	CheckBoxView(OptionBase option, Context contexte) {
		super(contexte);
		this.option = option;
	}
}
