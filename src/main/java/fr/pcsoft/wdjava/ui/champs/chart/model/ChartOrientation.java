/*
 * Two-valued orientation shared by the axes and the chart layout.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Orientation d'un axe ou du graphe.
 */
public enum ChartOrientation
{
	HORIZONTAL, VERTICAL
}
