/*
 * Duration units, each holding its length in milliseconds.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Unités de durée (valeur d'une unité en millisecondes).
 */
public enum DureeUnit {
	MILLISECOND(1L),
	CENTISECOND(10L),
	SECOND(1000L),
	MINUTE(60000L),
	HOUR(3600000L),
	DAY(86400000L);

	private final long millisecondes;

	DureeUnit(long millisecondes) {
		this.millisecondes = millisecondes;
	}

	public long getMillisecondes() {
		return this.millisecondes;
	}

	/** Nombre (entier) d'unités dans une durée en millisecondes. */
	public long depuisMillisecondes(long ms) {
		// Integer division truncates toward zero: 90000 ms in MINUTE gives 1, and -90000 ms gives
		// -1.
		return ms / this.millisecondes;
	}
}
