/*
 * Lists the ways a series or a whole chart can be drawn, and maps the integer chart-type constant
 * onto them. Any unknown code falls back to lines.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Type de représentation d'une série (ou du graphe) : courbe, aire, histogramme, histogramme empilé, radar,
 * secteur, anneau.
 */
public enum ChartSeriesType
{
	LINE, AREA, BAR, STACKED_BAR, RADAR, PIE, DONUT;

	/**
	 * Type du graphe d'après la constante WLanguage (grType) : 0 secteur, 1 histogramme, 2 courbe, 9 histogramme
	 * empilé, 23 anneau, 24 aire, 25 radar ; une autre valeur donne la courbe.
	 */
	public static ChartSeriesType fromTypeWL(int typeWL)
	{
		// For example, 23 returns DONUT, while 3, a negative code or any code not listed returns
		// LINE.
		switch (typeWL)
		{
			case 0:
				return PIE;
			case 1:
				return BAR;
			case 9:
				return STACKED_BAR;
			case 23:
				return DONUT;
			case 24:
				return AREA;
			case 25:
				return RADAR;
			default:
				return LINE;
		}
	}
}
