/*
 * Wraps the statistics routines of StatCalcul as static calls that take a data expression and
 * column numbers. Each computing overload opens a context with ouvrirAvecIndicateurs using its own
 * entry of STAT_CONTEXT_NAMES and indicator 0, then passes every column through
 * DataConverter.toZeroBased. It turns the int headers argument into a boolean, wraps the numeric
 * result in a WDReel (or a WDEntier4 for statErreur) and closes the context in finally. The
 * shorter overloads only fill in defaults: the first column is 1, the second column is 2 and
 * headers is 1. Sample and population variants share one StatCalcul method and differ only in a
 * trailing boolean.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.stat.StatCalcul;

public class WDAPIStat {
	/**
	 * Holds twelve entries, and each is read by exactly one of the twelve context-opening methods
	 * below; the index order does not follow the method order, for example [1] is statSomme and
	 * [11] is statCorrelation.
	 */
	private static final String[] STAT_CONTEXT_NAMES = { decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")) };
	protected static final int DEFAULT_FLAG = 0;

	public static final WDObjet statCovariance(String expression, int col1, int col2, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[0], 0);
		try {
			// The headers int becomes a boolean that is false only for 0, so both 1 and 2 give
			// true; both column numbers are converted before the call.
			return new WDReel(StatCalcul.covariance(expression, DataConverter.toZeroBased(col1), DataConverter.toZeroBased(col2), headers != 0));
		}
		finally {
			context.fermer();
		}
	}

	public static final WDObjet statCovariance(String expression) {
		// With no columns given, the covariance uses columns 1 and 2 and treats the data as having
		// headers.
		return statCovariance(expression, 1, 2, 1);
	}

	public static final WDObjet statCovariance(String expression, int col1) {
		return statCovariance(expression, col1, 2, 1);
	}

	public static final WDObjet statCovariance(String expression, int col1, int col2) {
		return statCovariance(expression, col1, col2, 1);
	}

	public static final WDObjet statEcartType(String expression, int col) {
		return statEcartType(expression, col, 1);
	}

	public static final WDObjet statEcartType(String expression) {
		return statEcartType(expression, 1, 1);
	}

	public static final WDObjet statEcartType(String expression, int col, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[9], 0);
		try {
			// The trailing false selects the non-P computation; statEcartTypeP calls the same
			// StatCalcul.ecartType with true.
			return new WDReel(StatCalcul.ecartType(expression, DataConverter.toZeroBased(col), headers != 0, false));
		}
		finally {
			context.fermer();
		}
	}

	public static final WDObjet statEcartTypeP(String expression) {
		return statEcartTypeP(expression, 1, 1);
	}

	public static final WDObjet statEcartTypeP(String expression, int col, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[3], 0);
		try {
			return new WDReel(StatCalcul.ecartType(expression, DataConverter.toZeroBased(col), headers != 0, true));
		}
		finally {
			context.fermer();
		}
	}

	public static final WDObjet statEcartTypeP(String expression, int col) {
		return statEcartTypeP(expression, col, 1);
	}

	public static final WDObjet statEcartMoyen(String expression) {
		return statEcartMoyen(expression, 1, 1);
	}

	public static final WDObjet statEcartMoyen(String expression, int col) {
		return statEcartMoyen(expression, col, 1);
	}

	public static final WDObjet statEcartMoyen(String expression, int col, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[6], 0);
		try {
			// ecartMoyen takes no sample or population flag, so there is a single variant, with
			// one column and the headers flag.
			return new WDReel(StatCalcul.ecartMoyen(expression, DataConverter.toZeroBased(col), headers != 0));
		}
		finally {
			context.fermer();
		}
	}

	public static final WDObjet statErreur() {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[8], 0);
		try {
			// Takes no expression and returns the value of StatCalcul.getErreur as an integer, yet
			// it still opens and closes its own context like the computing calls.
			return new WDEntier4(StatCalcul.getErreur());
		} finally {
			context.fermer();
		}
	}

	public static final WDObjet statCorrelation(String expression, int pCol1) {
		// A single given column is paired with column 2 by default, and headers is set to 1.
		return statCorrelation(expression, pCol1, 2, 1);
	}

	public static final WDObjet statCorrelation(String expression) {
		return statCorrelation(expression, 1, 2, 1);
	}

	public static final WDObjet statCorrelation(String expression, int col1, int col2) {
		return statCorrelation(expression, col1, col2, 1);
	}

	public static final WDObjet statCorrelation(String expression, int col1, int col2, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[11], 0);
		try {
			return new WDReel(StatCalcul.correlation(expression, DataConverter.toZeroBased(col1), DataConverter.toZeroBased(col2), headers != 0));
		}
		finally {
			context.fermer();
		}
	}

	public static final WDObjet statMax(String expression) {
		return statMax(expression, 1, 1);
	}

	public static final WDObjet statMax(String expression, int col) {
		return statMax(expression, col, 1);
	}

	public static final WDObjet statMax(String expression, int col, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[7], 0);
		try {
			// extremum serves both bounds: false gives the maximum here, and statMin passes true.
			return new WDReel(StatCalcul.extremum(expression, DataConverter.toZeroBased(col), headers != 0, false));
		}
		finally {
			context.fermer();
		}
	}

	public static final WDObjet statMin(String expression) {
		return statMin(expression, 1, 1);
	}

	public static final WDObjet statMin(String expression, int col) {
		return statMin(expression, col, 1);
	}

	public static final WDObjet statMin(String expression, int col, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[4], 0);
		try {
			return new WDReel(StatCalcul.extremum(expression, DataConverter.toZeroBased(col), headers != 0, true));
		}
		finally {
			context.fermer();
		}
	}

	public static final WDObjet statMoyenne(String expression, int col) {
		// This overload passes its int argument as the group, not as the column, and fixes the
		// column at 1.
		return statMoyenne(expression, col, 1, 1);
	}

	public static final WDObjet statMoyenne(String expression) {
		// The one-argument form uses group 0 and column 1.
		return statMoyenne(expression, 0, 1, 1);
	}

	public static final WDObjet statMoyenne(String expression, int group, int col) {
		return statMoyenne(expression, group, col, 1);
	}

	public static final WDObjet statMoyenne(String expression, int group, int col, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[2], 0);
		try {
			// Only the column goes through toZeroBased; the group number reaches
			// StatCalcul.moyenne as given.
			return new WDReel(StatCalcul.moyenne(expression, group, DataConverter.toZeroBased(col), headers != 0));
		}
		finally {
			context.fermer();
		}
	}

	public static final WDObjet statSomme(String expression, int col) {
		return statSomme(expression, col, 1);
	}

	public static final WDObjet statSomme(String expression) {
		return statSomme(expression, 1, 1);
	}

	public static final WDObjet statSomme(String expression, int col, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[1], 0);
		try {
			// Like the other single-column calls, the sum takes the converted column and the
			// headers boolean and nothing else.
			return new WDReel(StatCalcul.somme(expression, DataConverter.toZeroBased(col), headers != 0));
		}
		finally {
			context.fermer();
		}
	}

	public static WDObjet statVariance(String expression, int col) {
		return statVariance(expression, col, 1);
	}

	public static WDObjet statVariance(String expression) {
		return statVariance(expression, 1, 1);
	}

	public static WDObjet statVariance(String expression, int col, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[5], 0);
		try {
			// false selects the non-P variance; statVarianceP passes true to the same
			// StatCalcul.variance.
			return new WDReel(StatCalcul.variance(expression, DataConverter.toZeroBased(col), headers != 0, false));
		}
		finally {
			context.fermer();
		}
	}

	public static WDObjet statVarianceP(String expression) {
		return statVarianceP(expression, 1, 1);
	}

	public static WDObjet statVarianceP(String expression, int col) {
		return statVarianceP(expression, col, 1);
	}

	public static WDObjet statVarianceP(String expression, int col, int headers) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(STAT_CONTEXT_NAMES[10], 0);
		try {
			return new WDReel(StatCalcul.variance(expression, DataConverter.toZeroBased(col), headers != 0, true));
		}
		finally {
			context.fermer();
		}
	}

	// Restores a constant string by XOR with a key that cycles every 5 characters.
	private static String decryptChars(char[] pByteArray) {
		int lByteArrayLength = pByteArray.length;
		for (int i=0; lByteArrayLength > i; i++) {
			int lPosition = i % 5;
			char lKey = 0;
			switch (lPosition) {
			// Only position 4 reaches this arm; positions 0 to 3 have explicit keys, so position 5
			// cycles back to the key for position 0.
			default:
				lKey = 'w';
				break;
			case 1:
				lKey = 'O';
				break;
			case 2:
				lKey = '\022';
				break;
			case 0:
				lKey = '\030';
				break;
			case 3:
				lKey = '7';
			}
			pByteArray[i] = (char)(pByteArray[i] ^ lKey);
		}
		// The array is rewritten in place, and interning lets equal results share one String
		// instance.
		return new String(pByteArray).intern();
	}

	private static char[] toXorChars(String pValueString) {
		char[] lCharArray = pValueString.toCharArray();
		// Only a one-character input is XORed with 119 here; inputs of other lengths pass through
		// unchanged.
		if (lCharArray.length == 1) {
            lCharArray[0] ^= 119;
        }
		return lCharArray;
	}
}
