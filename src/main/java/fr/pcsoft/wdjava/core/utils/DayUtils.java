/*
 * Converts Calendar day numbers to WLanguage ones by arithmetic alone.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Calendar;

/**
 * Numéros des jours de la semaine : ceux de {@link Calendar} (1 = dimanche) et ceux du WLangage (1 = lundi).
 */
public final class DayUtils {

	private DayUtils() {
	}

	/** Numéro WLangage (1 = lundi ... 7 = dimanche) du jour {@link Calendar#DAY_OF_WEEK} donné. */
	public static int calendarToWDDay(int calendarDay) {
		// Sunday 1 gives 7, Monday 2 gives 1, and Saturday 7 gives 6.
		return (calendarDay + 5) % 7 + 1;
	}
}
