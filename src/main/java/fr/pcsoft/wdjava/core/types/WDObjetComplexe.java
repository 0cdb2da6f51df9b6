/*
 * Base for collection-like values. They answer false to every number, string, boolean and real
 * check, return themselves as their value, and count as empty exactly when getNbElementTotal is
 * zero.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des valeurs faites d'éléments (collections) : elles n'ont pas de valeur simple.
 */
public abstract class WDObjetComplexe extends WDObjet {

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public boolean isChaine() {
		return false;
	}

	@Override
	public boolean isBooleen() {
		return false;
	}

	@Override
	public boolean isReel() {
		return false;
	}

	@Override
	public boolean isVide() {
		return getNbElementTotal() == 0;
	}
}
