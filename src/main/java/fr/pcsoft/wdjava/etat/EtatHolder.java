/*
 * Keeps a single WDEtat set by the constructor and returns it, typed, from getElement.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.ui.ElementHolder;

class EtatHolder extends ElementHolder {

	final WDEtat etat;

	EtatHolder(WDEtat etat){
		super();
		this.etat = etat;
	}

	@Override
	public WDEtat getElement() {
		return this.etat;
	}

}
