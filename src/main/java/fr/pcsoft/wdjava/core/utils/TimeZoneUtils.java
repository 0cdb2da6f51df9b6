/*
 * Resolves a time zone by id, falling back to the device zone for an unknown id.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.TimeZone;

/**
 * Fuseaux horaires par identifiant.
 */
public final class TimeZoneUtils {

	private TimeZoneUtils() {
	}

	/** Fuseau d'identifiant donné (ex. Europe/Paris) ; un identifiant inconnu donne le fuseau de l'appareil. */
	public static TimeZone getTimeZone(String id) {
		final TimeZone fuseau = TimeZone.getTimeZone(id);
		// TimeZone.getTimeZone returns GMT for an unknown id, so a GMT result for any id other
		// than "GMT" means the id was not recognised.
		return "GMT".equals(fuseau.getID()) && !"GMT".equalsIgnoreCase(id) ? TimeZone.getDefault() : fuseau;
	}
}
