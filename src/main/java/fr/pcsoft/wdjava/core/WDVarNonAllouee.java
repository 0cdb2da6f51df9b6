/*
 * One shared marker, reachable only through ref since the constructor is private, stands in for a
 * declared but unallocated variable. Reading through it raises the WLanguage error, it answers
 * false to isAllouee and type code 0, and cloning returns the same instance.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Marque d'une variable déclarée mais pas encore allouée (paramètre avant traitement, variable locale avant son
 * affectation) : toute utilisation de sa valeur est une erreur WLanguage.
 */
public final class WDVarNonAllouee extends RefProxy {

	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	private WDVarNonAllouee() {
	}

	@Override
	public WDObjet getRefProxy() {
		WDErreurManager.declencherErreur("Utilisation d'une variable non allouée.");
		return null;
	}

	@Override
	public boolean isAllouee() {
		return false;
	}

	@Override
	public String getNomType() {
		return "Variable non allouée";
	}

	@Override
	public int getTypeVar() {
		return 0;
	}

	@Override
	public WDObjet getClone() {
		return this;
	}
}
