/*
 * Exposes one position of a toggle switch as a boolean script value. It reads and writes the
 * switch view's checked state, so the two positions always hold opposite values.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Option d'un interrupteur à bascule (Interrupteur[1] : position off, Interrupteur[2] : position on) : vraie quand
 * l'interrupteur est dans cette position ; lui affecter Vrai y met l'interrupteur, Faux le met dans l'autre.
 */
class ToggleValue extends WDObjet {

	final WDInterrupteurABascule interrupteur;
	final boolean on;

	ToggleValue(WDInterrupteurABascule interrupteur, boolean on) {
		this.interrupteur = interrupteur;
		this.on = on;
	}

	@Override
	public boolean getBoolean() {
		// The value is true when the checked state matches this position. For example, for the off
		// position (on false), an unchecked switch reads true.
		return interrupteur.switchView.isChecked() == on;
	}

	@Override
	public WDObjet getValeur() {
		return new WDBooleen(getBoolean());
	}

	@Override
	public void setValeur(boolean coche) {
		// Writing true moves the switch to this position, and writing false moves it to the other
		// one. For example, for the off position, true gives setChecked(false) and false gives
		// setChecked(true).
		interrupteur.switchView.setChecked(coche == on);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		setValeur(valeur.getBoolean());
	}
}
