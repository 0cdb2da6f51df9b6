package fr.pcsoft.wdjava.core.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class FormatSymbols {
	static {
		FormatSymbols.initSymbols();
	}

	private static void initSymbols() {
		final DecimalFormat df = new DecimalFormat();
		final DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		groupingSeparator = dfs.getGroupingSeparator();
		// on remplace l'espace insécable (160) par un espace ASCII 32
		if (groupingSeparator == (char) 160) {
			groupingSeparator = ' ';
		}
		decimalSeparator = dfs.getDecimalSeparator();
	}

	/**
	 * Séparteur de regroupements des milliers
	 */
	public static char groupingSeparator;
	
	/**
	 * Séparateur décimal utilisé dans les réels
	 */
	public static char decimalSeparator;
}
