/*
 * Maps the WLanguage ..Forme values 0, 1 and 2 to marker icon shapes and back.
 */
package fr.pcsoft.wdjava.geo.map;

/**
 * Forme de l'icône d'un MarqueurImage (..Forme) : rond, carré ou carré arrondi.
 */
enum MarkerShape {
	ROUND(0), SQUARE(1), ROUNDED_SQUARE(2);

	private final int valeurWL;

	MarkerShape(int valeurWL) {
		this.valeurWL = valeurWL;
	}

	int toWL() {
		return valeurWL;
	}

	/** Forme d'une valeur WLanguage ; rond pour une valeur inconnue. */
	static MarkerShape fromWL(int valeur) {
		for (MarkerShape s : values()) {
			if (s.valeurWL == valeur) {
				return s;
			}
		}
		return ROUND;
	}
}
