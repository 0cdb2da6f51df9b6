/*
 * Wraps one internal window as a window reference; getFenetre returns the instance given at
 * construction.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.ui.FenetreReference;

class FenetreInterneHolder extends FenetreReference {

	final WDFenetreInterne interne;

	FenetreInterneHolder( WDFenetreInterne p_fenetre ) {
		interne = p_fenetre;
	}

	@Override
	public WDFenetreInterne getFenetre() {
		return interne;
	}
}
