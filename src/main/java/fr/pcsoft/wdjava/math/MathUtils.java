/*
 * Numeric helpers that round half-up to a number of decimals, or take the ceiling or the floor as
 * an int.
 */
package fr.pcsoft.wdjava.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Arrondis numériques. */
public final class MathUtils {

	private MathUtils() {
	}

	/** Valeur arrondie au nombre de décimales donné (demi vers le haut). */
	public static double round(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// Going through Double.toString rounds the printed decimal value, so 2.675 gives 2.68,
		// whereas its exact binary value would give 2.67. Halves move away from zero, so -2.5 with
		// 0 decimals gives -3.0.
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** Plus petit entier supérieur ou égal. */
	public static int roundUp(float value) {
		return (int) Math.ceil(value);
	}

	/** Plus grand entier inférieur ou égal. */
	public static int roundDown(float value) {
		return (int) Math.floor(value);
	}
}
