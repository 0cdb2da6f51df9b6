/*
 * Opening mode for a window without an activity; only the widget case exists.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

/** Façon dont s'ouvre une fenêtre sans activité : WIDGET pour une fenêtre rendue dans un widget d'écran d'accueil. */
public enum ModeOuverture {
	WIDGET
}
