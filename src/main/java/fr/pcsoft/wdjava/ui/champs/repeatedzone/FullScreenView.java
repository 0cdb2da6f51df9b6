/*
 * Fills the page bounds that a row uses when shown full screen.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Affichage plein écran d'une ligne, vu par la vue de ligne : il donne la taille de la page de la ligne.
 */
public interface FullScreenView {
	void applyZoomBounds(PageBoundsSink bornes, ListItem item);
}
