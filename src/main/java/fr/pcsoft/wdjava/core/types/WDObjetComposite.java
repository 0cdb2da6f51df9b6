/*
 * Base for values made of members. Every type check answers false, the value is the object itself,
 * and the string form joins the members with tab characters through membresVersChaine. runAutoProc
 * is an empty hook for subclasses to override.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur faite de membres (structures, classes) : pas de valeur simple, elle se lit membre par membre.
 */
public abstract class WDObjetComposite extends WDObjet {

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

	/** Les membres mis bout à bout, séparés par une tabulation. */
	@Override
	public String getString() {
		return membresVersChaine("\t");
	}

	/** Exécute les procédures automatiques de l'objet (aucune par défaut). */
	public void runAutoProc() {
	}
}
