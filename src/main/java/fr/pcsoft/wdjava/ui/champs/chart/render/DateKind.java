/*
 * Lists the four kinds of time value that a chart axis can carry.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Nature des valeurs d'abscisse temporelles : date, heure, date-heure, durée.
 */
public enum DateKind
{
	DATE, TIME, DATETIME, DURATION
}
