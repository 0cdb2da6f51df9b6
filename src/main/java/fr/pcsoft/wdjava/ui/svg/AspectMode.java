/*
 * Ten alignments: none, then the nine combinations of min, mid and max on x and y.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Alignement du contenu dans la zone d'affichage (valeurs de preserveAspectRatio du SVG).
 */
enum AspectMode {
	none,
	xMinYMin, xMidYMin, xMaxYMin,
	xMinYMid, xMidYMid, xMaxYMid,
	xMinYMax, xMidYMax, xMaxYMax
}
