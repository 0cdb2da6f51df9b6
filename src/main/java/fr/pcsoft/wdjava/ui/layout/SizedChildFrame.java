package fr.pcsoft.wdjava.ui.layout;

/**
 * Cadre (FrameLayout) dont les fenêtres internes filles gardent la taille de leur fenêtre : la vue d'une fenêtre interne placée
 * dans une vue de ce type annonce la largeur et la hauteur de sa fenêtre, quelle que soit la mesure demandée.
 */
public interface SizedChildFrame {
}
