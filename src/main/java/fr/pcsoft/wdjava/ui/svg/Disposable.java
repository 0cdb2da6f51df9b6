package fr.pcsoft.wdjava.ui.svg;

/**
 * Valeur de peinture libérable ; porte les couleurs partagées (aucune, noir par défaut du SVG).
 */
interface Disposable extends Paint2 {

	/** Couleur nulle : « none ». */
	NumberValue ZERO = new NumberValue(0);

	/** Remplissage par défaut du SVG : noir opaque. */
	NumberValue DEFAULT_PAINT = new NumberValue(0xFF000000);
}
