/*
 * Maps each cap style to its Android Paint.Cap, which DefaultPainter's stroke state sets on the
 * paint.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Paint;

/** Forme des extrémités d'un trait. */
public enum CapStyle {
	BUTT(Paint.Cap.BUTT),
	SQUARE(Paint.Cap.SQUARE),
	ROUNDED(Paint.Cap.ROUND);

	/** Équivalent Android, appliqué au pinceau du trait. */
	public final Paint.Cap cap;

	CapStyle(Paint.Cap cap) {
		this.cap = cap;
	}
}
