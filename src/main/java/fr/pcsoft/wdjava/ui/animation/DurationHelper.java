/*
 * Clamps durations at zero: -1 gives 0, and 300 stays 300.
 */
package fr.pcsoft.wdjava.ui.animation;

/**
 * Durées d'animation : une durée négative (non renseignée) vaut 0, soit « pas de durée » (voir DurationProvider).
 */
final class DurationHelper {

	private DurationHelper() {
	}

	/** Durée en millisecondes ramenée à une valeur utilisable (0 si négative). */
	static int normalize(int duree) {
		return Math.max(0, duree);
	}
}
