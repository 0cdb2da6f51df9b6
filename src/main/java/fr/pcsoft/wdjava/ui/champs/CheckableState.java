/*
 * Checkable base class whose toggle is built on the subclass's isChecked and setChecked.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.Checkable;

/**
 * État coché / non coché d'un élément (bouton à bascule, option) : basculer inverse l'état.
 */
public abstract class CheckableState implements Checkable {

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}
}
