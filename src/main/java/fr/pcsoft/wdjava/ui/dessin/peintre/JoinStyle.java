/*
 * Maps each join style to its Android Paint.Join; the stroke state applies it, with MITER used for
 * null and by getBrush.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Paint;

/** Forme des jonctions entre les segments d'un trait. */
public enum JoinStyle {
	ROUND(Paint.Join.ROUND),
	BEVEL(Paint.Join.BEVEL),
	MITER(Paint.Join.MITER);

	/** Équivalent Android, appliqué au pinceau du trait. */
	public final Paint.Join join;

	JoinStyle(Paint.Join join) {
		this.join = join;
	}
}
