/*
 * Fixed paper sizes with portrait width and height in millimetres; only A4, 210 by 297, is
 * defined.
 */
package fr.pcsoft.wdjava.print;

/** Format de papier : largeur et hauteur en millimètres (portrait). */
public enum PaperFormat {
	A4(210, 297);

	private final double largeur;
	private final double hauteur;

	PaperFormat(double largeur, double hauteur) {
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	/** Largeur en millimètres. */
	public double getWith() {
		return largeur;
	}

	/** Hauteur en millimètres. */
	public double getHeight() {
		return hauteur;
	}
}
