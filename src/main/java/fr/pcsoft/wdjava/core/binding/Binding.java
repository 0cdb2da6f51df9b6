/*
 * Holds the target variable of a field binding and writes values from the screen into it through
 * setValeur.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Liaison d'un champ à une variable (source) : la valeur de l'écran est recopiée dans la cible.
 */
public class Binding {

	private final WDObjet cible;

	public Binding(WDObjet cible) {
		this.cible = cible;
	}

	/** Variable liée au champ. */
	public WDObjet getTarget() {
		return cible;
	}

	/** Recopie la valeur de l'écran dans la variable liée. */
	public void ecrire(WDObjet valeur) {
		// The target is not checked for null, so a Binding must be built with a non-null target
		// before ecrire is used.
		cible.setValeur(valeur);
	}
}
