/*
 * Rounds a value to a number of decimals with a RoundingMode chosen by its ordinal. The result is
 * an integer type when it has no fractional part and a WDNumerique otherwise. A factorial is
 * computed by repeated product.
 */
package fr.pcsoft.wdjava.matrix;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Calculs numériques de base (arrondis, factorielle).
 * Le mode d'arrondi est l'ordinal de {@link RoundingMode} : 2 vers le haut (plafond), 3 vers le bas (plancher),
 * 4 au plus proche (la moitié s'éloigne de zéro).
 */
public final class Calcul {

	private Calcul() {
	}

	public static WDObjet arrondir(WDObjet valeur, int decimales, int mode) {
		if (valeur.isReel() && !Double.isFinite(valeur.getDouble())) {
			// infini ou indéfini : rien à arrondir
			return new WDReel(valeur.getDouble());
		}
		// Example with mode 4: 2.345 to 2 decimals gives 2.35, returned as a WDNumerique, and 2.5
		// to 0 decimals gives 3.
		BigDecimal resultat = valeur.getBigDecimal().setScale(decimales, RoundingMode.values()[mode]);
		// Zero is always taken as integral, whatever its scale. 1.10 to 2 decimals keeps scale 1
		// after stripping, so it stays a WDNumerique.
		if (resultat.signum() == 0 || resultat.stripTrailingZeros().scale() <= 0) {
			try {
				long entier = resultat.longValueExact();
				// A value that fits in 32 bits gives a WDEntier4; a larger one gives a WDEntier8.
				return entier >= Integer.MIN_VALUE && entier <= Integer.MAX_VALUE ? new WDEntier4(entier) : new WDEntier8(entier);
			} catch (ArithmeticException depassement) {
				// trop grand pour un entier : reste un numérique
			}
		}
		return new WDNumerique(resultat.toPlainString());
	}

	public static long factorielle(int n) {
		// For n below 2 the loop never runs and 1 is returned; 5 gives 120.
		long resultat = 1L;
		for (int i = 2; i <= n; i++) {
			resultat *= i;
		}
		return resultat;
	}
}
