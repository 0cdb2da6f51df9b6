/*
 * Immutable holder of the opening mode and the global-declaration arguments handed over when a
 * window opens without an activity.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.WDObjet;

/** Paramètres de l'ouverture d'une fenêtre sans activité : son mode et les paramètres de ses déclarations globales. */
public class WindowOpenParameters {

	private final ModeOuverture mode;
	private final WDObjet[] parametres;

	public WindowOpenParameters(ModeOuverture mode, WDObjet... parametres) {
		this.mode = mode;
		// A null varargs array becomes an empty one, so getParametres never returns null.
		this.parametres = parametres != null ? parametres : new WDObjet[0];
	}

	public ModeOuverture getMode() {
		return mode;
	}

	public WDObjet[] getParametres() {
		return parametres;
	}
}
