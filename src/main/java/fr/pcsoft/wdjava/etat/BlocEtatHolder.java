/*
 * Wraps one WDBlocEtat fixed at construction and returns it, with that exact type, from
 * getElement.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.ui.ElementHolder;

class BlocEtatHolder extends ElementHolder {

	final WDBlocEtat blocEtat;

	BlocEtatHolder(final WDBlocEtat blocEtat){
		super();
		this.blocEtat = blocEtat;
	}

	@Override
	public WDBlocEtat getElement() {
		return this.blocEtat;
	}
}
