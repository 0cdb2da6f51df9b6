/*
 * Three row-drawing modes. isDoubleBufferedRendering lets callers test for either image-based mode
 * with a single check.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Mode de dessin des lignes d'un champ à lignes (table, zone répétée).
 */
public enum RenderingMode {
	/** Chaque ligne est dessinée par ses vues. */
	DIRECT,
	/** Les lignes sont dessinées dans une image, puis l'image est affichée. */
	DOUBLE_BUFFERING,
	/** Comme DOUBLE_BUFFERING, les images des lignes étant gardées en cache. */
	DOUBLE_BUFFERING_WITH_CACHE;

	public boolean isDoubleBufferedRendering() {
		return this != DIRECT;
	}
}
