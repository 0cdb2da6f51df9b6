package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Unité de temps d'une graduation ou d'un libellé d'axe temporel.
 */
public enum TimeUnit
{
	YEAR, MONTH, DAY_OF_MONTH, HOUR, MINUTE, SECOND, MILLISECOND
}
