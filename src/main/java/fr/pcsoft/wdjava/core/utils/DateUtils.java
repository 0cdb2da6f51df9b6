/*
 * Static day and month helpers built on java.util.Calendar and DateFormatSymbols; day parameters
 * are Calendar.DAY_OF_WEEK values from 1 to 7.
 */
package fr.pcsoft.wdjava.core.utils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Noms des jours de la semaine. Les jours sont numérotés comme {@link Calendar#DAY_OF_WEEK} (1 = dimanche).
 */
public final class DateUtils {

	/** Abréviations des jours dans les expressions cron (indice = jour - 1). */
	private static final String[] JOURS_CRON = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

	private DateUtils() {
	}

	/** Jour de la semaine sous la forme d'une expression cron (SUN...SAT). */
	public static String getJourSemaine(int jour) {
		// The modulo wraps 8 back to "SUN"; values 1 to 7 index the array directly.
		return JOURS_CRON[(jour - 1) % 7];
	}

	/** Durée de debut à fin, écrite "JJJJJJJHHMMSSmmm" (négative si fin précède debut). */
	public static String getDifference(fr.pcsoft.wdjava.core.types.WDDateHeure debut, fr.pcsoft.wdjava.core.types.WDDateHeure fin) {
		// Both instants are reduced to milliseconds first, and the difference fin minus debut is
		// handed to WDDuree.
		return new fr.pcsoft.wdjava.core.types.WDDuree(fin.getTempsMillis() - debut.getTempsMillis()).getString();
	}

	/** Dernier jour du mois (mois de 1 à 12). */
	public static fr.pcsoft.wdjava.core.types.WDDate getMonthEnd(int annee, int mois) {
		// GregorianCalendar months start at 0, hence mois - 1. getActualMaximum then gives 28 or
		// 29 for February, depending on the year, and 30 or 31 for other months.
		final Calendar c = new java.util.GregorianCalendar(annee, mois - 1, 1);
		return new fr.pcsoft.wdjava.core.types.WDDate(annee, mois, c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** Date et heure courantes. */
	public static Calendar getCurrentDateTime() {
		return Calendar.getInstance();
	}

	/** Nom complet du jour dans la langue de l'appareil. */
	public static String getDayName(int jour) {
		// The getWeekdays array is indexed by the Calendar constants, from 1 (Sunday) to 7
		// (Saturday); slot 0 holds no day.
		return DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays()[jour];
	}

	/** Nom abrégé du jour dans la langue de l'appareil. */
	public static String getDayShortName(int jour) {
		return DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays()[jour];
	}

	/** Initiale du jour dans la langue de l'appareil. */
	public static String getDayInitial(int jour) {
		final String nom = getDayShortName(jour);
		// An empty short name is returned unchanged instead of calling substring on it.
		return nom.length() > 0 ? nom.substring(0, 1).toUpperCase(Locale.getDefault()) : nom;
	}
}
