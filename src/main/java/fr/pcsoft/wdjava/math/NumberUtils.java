/*
 * Rounds a value to the nearest multiple of a step.
 */
package fr.pcsoft.wdjava.math;

/**
 * Arrondis numériques.
 */
public final class NumberUtils {

	private NumberUtils() {
	}

	/** Multiple de « multiple » le plus proche de la valeur (la valeur elle-même si le multiple est nul). */
	public static double roundToMultiple(double value, double multiple) {
		if (multiple == 0) {
			return value;
		}
		// Math.round sends halves upward: 17 with a step of 5 gives 15, and -7.5 with a step of 5
		// gives -5.
		return Math.round(value / multiple) * multiple;
	}
}
