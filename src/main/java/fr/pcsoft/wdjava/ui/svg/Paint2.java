/*
 * Paints only need disposing. release forwards to dispose, so implementers write the freeing once.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Peinture d'un élément SVG (remplissage, trait, texte, ombre) : une couleur ou une référence
 * nommée vers une définition du document.
 */
interface Paint2 {

	/** Libère la peinture. */
	void dispose();

	/** Libération demandée par le style qui porte la peinture. */
	default void release() {
		dispose();
	}
}
