/*
 * How the value under the finger is shown on a chart.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Mode d'affichage de la valeur sous le doigt : simple, réticule, réticule sur toutes les séries.
 */
public enum ChartRenderMode
{
	SIMPLE, CROSSHAIRS, MULTIPLE_CROSSHAIRS
}
