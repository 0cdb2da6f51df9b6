/*
 * Names the marker shape of series points; fromWL picks by position, so 5 gives CROSS and any
 * value outside 0 to 6 gives NONE.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Forme des points d'une série.
 */
public enum PointStyle
{
	NONE, CIRCLE, FILLED_RECTANGLE, RECTANGLE, FILLED_TRIANGLE, CROSS, FILLED_LOSANGE;

	/**
	 * Forme d'après la constante WLanguage (grTypePoint) : 0 aucun point, 1 circulaire, 2 carré, 3 carré vide,
	 * 4 triangulaire, 5 étoile (croix), 6 losange ; aucun point sinon.
	 */
	public static PointStyle fromWL(int typeWL)
	{
		PointStyle[] styles = values();
		return typeWL >= 0 && typeWL < styles.length ? styles[typeWL] : NONE;
	}
}
