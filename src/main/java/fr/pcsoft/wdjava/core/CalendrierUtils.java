/*
 * Creates calendars for the runtime.
 */
package fr.pcsoft.wdjava.core;

import java.util.Calendar;

/**
 * Calendriers du runtime : un calendrier grégorien dans le fuseau et la langue de l'appareil.
 */
public final class CalendrierUtils {

	private CalendrierUtils() {
	}

	public static Calendar creerCalendrier() {
		// Each call returns a new instance, so callers can change it freely.
		return Calendar.getInstance();
	}
}
