/*
 * Immutable value: the three coordinates are final, set once in the constructor and read without
 * accessors.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/** Segment horizontal [left, right] de la ligne y, déjà rempli, dont les voisins restent à examiner. */
class Span {
	final int left;
	final int right;
	final int y;

	Span(int left, int right, int y) {
		this.left = left;
		this.right = right;
		this.y = y;
	}
}
