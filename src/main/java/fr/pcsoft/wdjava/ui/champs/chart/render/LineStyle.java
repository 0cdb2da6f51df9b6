/*
 * Gives the dash pattern of a series or grid line; fromWL maps a WLanguage constant by position,
 * so 2 gives DOT and 4 or -1 gives CONTINUOUS.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Style d'un trait (série, quadrillage) : continu, tirets, pointillés, tiret-point.
 */
public enum LineStyle
{
	CONTINUOUS, DASH, DOT, DASHDOT;

	/** Style d'après la constante WLanguage (0 continu, 1 tirets, 2 pointillés, 3 tiret-point) ; continu sinon. */
	public static LineStyle fromWL(int styleWL)
	{
		LineStyle[] styles = values();
		return styleWL >= 0 && styleWL < styles.length ? styles[styleWL] : CONTINUOUS;
	}
}
