package fr.pcsoft.wdjava.pdf;

/** Ajustement des pages du document à la zone d'affichage. */
public enum FitMode {
	/** Taille réelle (zoom libre). */
	NONE,
	/** Largeur de la page = largeur de la zone. */
	WIDTH,
	/** Hauteur de la page = hauteur de la zone. */
	HEIGHT,
	/** Page entière visible dans la zone. */
	BOTH
}
