/*
 * Mutable pair of a width and a height in pixels; the public fields and the final getters read the
 * same values.
 */
package fr.pcsoft.wdjava.ui.utils;

/**
 * Taille en pixels (largeur, hauteur), par exemple celle d'une image de prévisualisation de la caméra.
 */
public class Dimension {
	public int width;
	public int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}
}
