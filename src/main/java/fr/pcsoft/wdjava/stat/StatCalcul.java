/*
 * Parses a tab-separated text series into numbers and computes sums, means, extremes, spreads,
 * covariance and correlation over one column or a pair of columns. Every public method is
 * synchronized on the class and goes through serie or couples, which reset the shared erreur and
 * then set it from that call's input; read getErreur right after the call whose status is wanted,
 * since the next call overwrites it.
 */
package fr.pcsoft.wdjava.stat;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculs des fonctions Stat* sur une série donnée en texte : une ligne par valeur (retour chariot), colonnes
 * séparées par des tabulations, première ligne d'en-tête ignorée si demandé. Les lignes dont la colonne n'est pas
 * un nombre sont écartées et notées dans le code d'erreur (StatErreur).
 */
public class StatCalcul {

	/** Codes de StatErreur. */
	public static final int ERREUR_AUCUNE = 0;
	public static final int ERREUR_SERIE_VIDE = 1;
	public static final int ERREUR_VALEUR_INVALIDE = 2;

	/** Types de moyenne de StatMoyenne (les autres valeurs donnent la moyenne arithmétique). */
	public static final int MOYENNE_GEOMETRIQUE = 2;
	public static final int MOYENNE_HARMONIQUE = 3;
	public static final int MOYENNE_QUADRATIQUE = 4;

	private static int erreur = ERREUR_AUCUNE;

	public static synchronized int getErreur() {
		return erreur;
	}

	private static String[] lignes(String expression, boolean entetes) {
		// Null counts as empty text. With entetes the first raw line is dropped before empty lines
		// are filtered, so a blank first line still counts as the header.
		String[] lignes = (expression == null ? "" : expression).split("\r\n|\r|\n");
		List<String> res = new ArrayList<String>();
		for (int i = entetes ? 1 : 0; i < lignes.length; i++) {
			if (lignes[i].length() > 0) {
				res.add(lignes[i]);
			}
		}
		return res.toArray(new String[0]);
	}

	private static Double valeur(String ligne, int col) {
		// Limit -1 keeps trailing empty columns, so "1\t\t" still has three columns and column 2
		// exists, then fails to parse.
		String[] cols = ligne.split("\t", -1);
		if (col < 0 || col >= cols.length) {
			return null;
		}
		try {
			// Commas become points so "3,5" reads as 3.5; text Double cannot parse yields null and
			// the line is rejected.
			return Double.valueOf(cols[col].trim().replace(',', '.'));
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** Valeurs numériques de la colonne ; met à jour le code d'erreur. */
	private static double[] serie(String expression, int col, boolean entetes) {
		String[] lignes = lignes(expression, entetes);
		// Sized for every line, then cut to the n accepted values; e.g. lines "1", "x", "3" give
		// [1, 3] with ERREUR_VALEUR_INVALIDE.
		double[] vals = new double[lignes.length];
		int n = 0;
		erreur = ERREUR_AUCUNE;
		for (String ligne : lignes) {
			Double v = valeur(ligne, col);
			if (v == null) {
				erreur = ERREUR_VALEUR_INVALIDE;
			}
			else {
				vals[n++] = v;
			}
		}
		if (n == 0) {
			// Overrides ERREUR_VALEUR_INVALIDE when no line was usable.
			erreur = ERREUR_SERIE_VIDE;
		}
		double[] res = new double[n];
		System.arraycopy(vals, 0, res, 0, n);
		return res;
	}

	/** Couples (x, y) des lignes où les deux colonnes sont numériques. */
	private static double[][] couples(String expression, int col1, int col2, boolean entetes) {
		String[] lignes = lignes(expression, entetes);
		List<double[]> res = new ArrayList<double[]>();
		erreur = ERREUR_AUCUNE;
		for (String ligne : lignes) {
			Double x = valeur(ligne, col1);
			Double y = valeur(ligne, col2);
			// A line counts only when both columns parse; one bad side drops the whole pair.
			if (x == null || y == null) {
				erreur = ERREUR_VALEUR_INVALIDE;
			}
			else {
				res.add(new double[] {x, y});
			}
		}
		if (res.isEmpty()) {
			erreur = ERREUR_SERIE_VIDE;
		}
		return res.toArray(new double[0][]);
	}

	private static double moyenne(double[] vals) {
		double s = 0;
		for (double v : vals) {
			s += v;
		}
		return vals.length == 0 ? 0 : s / vals.length;
	}

	public static synchronized double somme(String expression, int col, boolean entetes) {
		double s = 0;
		for (double v : serie(expression, col, entetes)) {
			s += v;
		}
		return s;
	}

	public static synchronized double moyenne(String expression, int type, int col, boolean entetes) {
		double[] vals = serie(expression, col, entetes);
		if (vals.length == 0) {
			return 0;
		}
		double s = 0;
		// Examples: geometric of 2 and 8 is exp((ln 2 + ln 8) / 2) = 4; harmonic of 1 and 3 is 2 /
		// (1 + 1/3) = 1.5; quadratic of 3 and 4 is √12.5 ≈ 3.54.
		switch (type) {
			case MOYENNE_GEOMETRIQUE:
				for (double v : vals) {
					s += Math.log(v);
				}
				return Math.exp(s / vals.length);
			case MOYENNE_HARMONIQUE:
				for (double v : vals) {
					s += 1 / v;
				}
				return vals.length / s;
			case MOYENNE_QUADRATIQUE:
				for (double v : vals) {
					s += v * v;
				}
				return Math.sqrt(s / vals.length);
			default:
				return moyenne(vals);
		}
	}

	/** Minimum si minimum, sinon maximum. */
	public static synchronized double extremum(String expression, int col, boolean entetes, boolean minimum) {
		double[] vals = serie(expression, col, entetes);
		if (vals.length == 0) {
			return 0;
		}
		// Starting from the first value keeps the result inside the series; an empty series
		// returns 0, told apart from a real 0 only by getErreur.
		double r = vals[0];
		for (double v : vals) {
			r = minimum ? Math.min(r, v) : Math.max(r, v);
		}
		return r;
	}

	/** Variance de la population (population) ou de l'échantillon (diviseur n - 1). */
	public static synchronized double variance(String expression, int col, boolean entetes, boolean population) {
		return variance(serie(expression, col, entetes), population);
	}

	private static double variance(double[] vals, boolean population) {
		// With one value the sample divisor is 0, so 0 is returned instead of dividing; e.g. 2, 4,
		// 6 has squared deviations summing to 8, giving 8/3 ≈ 2.67 for the population and 4 for
		// the sample.
		int diviseur = population ? vals.length : vals.length - 1;
		if (diviseur <= 0) {
			return 0;
		}
		double m = moyenne(vals);
		double s = 0;
		for (double v : vals) {
			s += (v - m) * (v - m);
		}
		return s / diviseur;
	}

	public static synchronized double ecartType(String expression, int col, boolean entetes, boolean population) {
		return Math.sqrt(variance(serie(expression, col, entetes), population));
	}

	/** Écart moyen : moyenne des écarts absolus à la moyenne. */
	public static synchronized double ecartMoyen(String expression, int col, boolean entetes) {
		double[] vals = serie(expression, col, entetes);
		double m = moyenne(vals);
		double s = 0;
		for (double v : vals) {
			s += Math.abs(v - m);
		}
		// E.g. 2, 4, 6 gives (2 + 0 + 2) / 3 ≈ 1.33; the guard avoids 0/0 on an empty series.
		return vals.length == 0 ? 0 : s / vals.length;
	}

	public static synchronized double covariance(String expression, int col1, int col2, boolean entetes) {
		double[][] xy = couples(expression, col1, col2, entetes);
		return covariance(xy);
	}

	private static double covariance(double[][] xy) {
		if (xy.length == 0) {
			return 0;
		}
		double mx = 0, my = 0;
		for (double[] c : xy) {
			mx += c[0];
			my += c[1];
		}
		mx /= xy.length;
		my /= xy.length;
		double s = 0;
		for (double[] c : xy) {
			s += (c[0] - mx) * (c[1] - my);
		}
		// Divides by n, the population form: (1,2), (2,4), (3,6) gives (2 + 0 + 2) / 3 ≈ 1.33.
		return s / xy.length;
	}

	/** Coefficient de corrélation de Pearson (0 si une des colonnes est constante). */
	public static synchronized double correlation(String expression, int col1, int col2, boolean entetes) {
		double[][] xy = couples(expression, col1, col2, entetes);
		double[] x = new double[xy.length];
		double[] y = new double[xy.length];
		for (int i = 0; i < xy.length; i++) {
			x[i] = xy[i][0];
			y[i] = xy[i][1];
		}
		// Population variances match the population covariance so the n divisors cancel: the pairs
		// above give √(2/3 × 8/3) = 4/3 and a coefficient of 1.
		double denominateur = Math.sqrt(variance(x, true) * variance(y, true));
		return denominateur == 0 ? 0 : covariance(xy) / denominateur;
	}
}
