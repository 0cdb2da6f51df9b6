/*
 * Tells which axis of a chart an element belongs to.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Axe d'un graphe : abscisses (X, X2 secondaire), ordonnées (Y, Y2 secondaire), axe d'un radar.
 */
public enum AxisKind
{
	X, X2, Y, Y2, RADAR
}
