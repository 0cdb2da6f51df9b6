/*
 * min and max scan the values once and compare them as doubles. formater parses the format from
 * left to right (flags, width, decimals, type letter, suffixes) and renders the number for its
 * type. It then applies thousands grouping, the decimal comma, the sign and padding, in that
 * order.
 */
package fr.pcsoft.wdjava.numerique;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Calculs des fonctions numériques (Min, Max, NumériqueVersChaîne).
 */
public final class NumeriqueUtils
{
	private NumeriqueUtils()
	{
	}

	/** Min : la plus petite des valeurs (comparaison numérique), null pour une liste vide. */
	public static WDObjet min(WDObjet[] valeurs)
	{
		WDObjet min = null;
		for (WDObjet v : valeurs)
		{
			// The comparison is strict, so the first of several equal values is kept: for 2, 1,
			// 1.0 the first 1 is returned.
			if (min == null || v.getDouble() < min.getDouble())
			{
				min = v;
			}
		}
		return min;
	}

	public static WDObjet max(WDObjet[] valeurs)
	{
		WDObjet max = null;
		for (WDObjet v : valeurs)
		{
			if (max == null || v.getDouble() > max.getDouble())
			{
				max = v;
			}
		}
		return max;
	}

	/**
	 * NumériqueVersChaîne : valeur mise en forme par le format
	 * <code>[+][-][0][largeur][.décimales](d|f|e|x|X|o)[s][,]</code> : '+' signe toujours affiché, '-' cadrage à
	 * gauche, '0' complément par des zéros, 's' séparateur des milliers (espace), ',' virgule décimale. Format vide :
	 * la valeur sans zéro inutile.
	 * @throws NumberFormatException si le format est invalide
	 */
	public static String formater(double valeur, String format)
	{
		if (format == null || format.isEmpty())
		{
			// BigDecimal.valueOf works from the double's shortest decimal text, so 100.0 gives 100
			// and 0.1 gives 0.1; NaN or an infinity makes it throw NumberFormatException.
			return BigDecimal.valueOf(valeur).stripTrailingZeros().toPlainString();
		}
		int i = 0, n = format.length();
		boolean signe = false, gauche = false, zeros = false;
		// Flags may come in any order and may repeat; a leading 0 is read as a flag, so in 010d
		// the zero is the flag and 10 is the width.
		for (; i < n && "+-0".indexOf(format.charAt(i)) >= 0; i++)
		{
			char c = format.charAt(i);
			signe |= c == '+';
			gauche |= c == '-';
			zeros |= c == '0';
		}
		int debut = i;
		while (i < n && Character.isDigit(format.charAt(i)))
		{
			i++;
		}
		int largeur = i > debut ? Integer.parseInt(format.substring(debut, i)) : 0;
		int decimales = -1;
		if (i < n && format.charAt(i) == '.')
		{
			debut = ++i;
			while (i < n && Character.isDigit(format.charAt(i)))
			{
				i++;
			}
			// A dot with no digits after it means zero decimals; with no dot the value stays -1,
			// and f and e then use 6.
			decimales = i > debut ? Integer.parseInt(format.substring(debut, i)) : 0;
		}
		if (i >= n)
		{
			throw new NumberFormatException(format);
		}
		char type = format.charAt(i++);
		boolean milliers = false, virgule = false;
		for (; i < n; i++)
		{
			char c = format.charAt(i);
			if (c == 's')
			{
				milliers = true;
			}
			else if (c == ',')
			{
				virgule = true;
			}
			else
			{
				throw new NumberFormatException(format);
			}
		}
		String texte;
		switch (type)
		{
			case 'd':
				// DOWN truncates toward zero, so 2.7 gives 2 and -2.7 gives -2; any decimals in
				// the format are ignored for d.
				texte = BigDecimal.valueOf(valeur).setScale(0, RoundingMode.DOWN).toPlainString();
				break;
			case 'f':
				texte = BigDecimal.valueOf(valeur).setScale(decimales < 0 ? 6 : decimales, RoundingMode.HALF_UP).toPlainString();
				break;
			case 'e':
				texte = String.format(java.util.Locale.ROOT, "%." + (decimales < 0 ? 6 : decimales) + "e", valeur);
				break;
			case 'x':
				// The value is truncated to a long, and a negative value comes out as
				// two's-complement digits with no minus sign.
				texte = Long.toHexString((long) valeur);
				break;
			case 'X':
				texte = Long.toHexString((long) valeur).toUpperCase(java.util.Locale.ROOT);
				break;
			case 'o':
				texte = Long.toOctalString((long) valeur);
				break;
			default:
				throw new NumberFormatException(format);
		}
		boolean negatif = texte.startsWith("-");
		if (negatif)
		{
			texte = texte.substring(1);
		}
		if (milliers && "dfs".indexOf(type) >= 0)
		{
			int p = texte.indexOf('.');
			String entier = p < 0 ? texte : texte.substring(0, p);
			StringBuilder sb = new StringBuilder();
			for (int k = 0; k < entier.length(); k++)
			{
				// A space goes before each digit whose count of remaining digits is a multiple of
				// three, so 1234567 becomes 1 234 567.
				if (k > 0 && (entier.length() - k) % 3 == 0)
				{
					sb.append(' ');
				}
				sb.append(entier.charAt(k));
			}
			texte = sb + (p < 0 ? "" : texte.substring(p));
		}
		if (virgule)
		{
			texte = texte.replace('.', ',');
		}
		String prefixe = negatif ? "-" : (signe ? "+" : "");
		// The width counts the sign and the text together. For example, 3.14159 with +08.2f gives
		// text 3.14 and prefix +, which leaves 3 characters missing.
		int manque = largeur - prefixe.length() - texte.length();
		StringBuilder r = new StringBuilder();
		// Zeros go between the sign and the digits, so -5 with 05d gives -0005 and the example
		// above gives +0003.14. The '-' flag turns this off and pads with trailing spaces instead.
		if (manque > 0 && zeros && !gauche)
		{
			r.append(prefixe);
			for (int k = 0; k < manque; k++)
			{
				r.append('0');
			}
			return r.append(texte).toString();
		}
		if (manque > 0 && !gauche)
		{
			for (int k = 0; k < manque; k++)
			{
				r.append(' ');
			}
		}
		r.append(prefixe).append(texte);
		for (int k = 0; gauche && k < manque; k++)
		{
			r.append(' ');
		}
		return r.toString();
	}
}
