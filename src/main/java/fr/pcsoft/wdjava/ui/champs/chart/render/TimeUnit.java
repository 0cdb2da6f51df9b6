/*
 * Ties each time unit to its Calendar field, a length in milliseconds and the step multiples
 * allowed for ticks. The constants run from finest to widest, and next and fromWL depend on that
 * order.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import java.util.Calendar;

/**
 * Unité de temps d'une graduation ou d'un libellé d'axe temporel, de la plus fine à la plus large.
 */
public enum TimeUnit
{
	MILLISECOND(Calendar.MILLISECOND, 1L, new int[] { 1, 2, 5, 10, 20, 50, 100, 200, 500 }),
	SECOND(Calendar.SECOND, 1000L, new int[] { 1, 2, 5, 10, 15, 30 }),
	MINUTE(Calendar.MINUTE, 60000L, new int[] { 1, 2, 5, 10, 15, 30 }),
	HOUR(Calendar.HOUR_OF_DAY, 3600000L, new int[] { 1, 2, 3, 6, 12 }),
	DAY_OF_MONTH(Calendar.DAY_OF_MONTH, 86400000L, new int[] { 1, 2, 7, 14 }),
	/**
	 * Month and year use fixed lengths of 30 and 365 days.
	 */
	MONTH(Calendar.MONTH, 2592000000L, new int[] { 1, 2, 3, 6 }),
	YEAR(Calendar.YEAR, 31536000000L, new int[] { 1, 2, 5, 10, 20, 50, 100 });

	private final int calendarField;
	private final long millisPerUnit;
	private final int[] possibleSteps;

	TimeUnit(int calendarField, long millisPerUnit, int[] possibleSteps)
	{
		this.calendarField = calendarField;
		this.millisPerUnit = millisPerUnit;
		this.possibleSteps = possibleSteps;
	}

	/** Champ de {@link Calendar} de l'unité. */
	public final int getCalendarField()
	{
		return calendarField;
	}

	/** Durée (moyenne pour le mois et l'année) de l'unité en millisecondes. */
	public final long getMillisPerUnit()
	{
		return millisPerUnit;
	}

	/** Multiples de l'unité acceptés comme pas de graduation, croissants. */
	public final int[] getPossibleSteps()
	{
		return possibleSteps;
	}

	/** Unité immédiatement plus large (l'année reste l'année). */
	public final TimeUnit next()
	{
		TimeUnit[] units = values();
		return ordinal() + 1 < units.length ? units[ordinal() + 1] : this;
	}

	/**
	 * Unité désignée par un niveau WLangage : 1 année, 2 mois, 3 jour, 4 heure, 5 minute, 6 seconde, 7 milliseconde
	 * (un niveau hors de ces bornes donne la borne la plus proche).
	 */
	public static TimeUnit fromWL(int level)
	{
		// The level is clamped to 1..7 and counted back from YEAR: 1 gives YEAR, 3 gives
		// DAY_OF_MONTH and 7 gives MILLISECOND, while 0 gives YEAR and 9 gives MILLISECOND.
		int index = Math.max(1, Math.min(7, level));
		return values()[YEAR.ordinal() - (index - 1)];
	}
}
