/*
 * Holds one engine result and a row cursor that is kept between -1 and the row count. Every move
 * goes through aller, which clamps the target and sets SQL.EnDehors. When variables were bound,
 * aller also copies the row's columns into them through lireColonne. Cell values are converted on
 * each read, so nothing is cached between moves. lireInfoGenerale publishes the counts, the column
 * titles and the out-of-range state without moving the cursor.
 */
package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.database.hf.moteur.MoteurHF;

/**
 * A query run by SQLExec: its result (columns and rows) and the current row, moved by SQLPremier,
 * SQLAvance... The variables given by SQLAssocie receive the columns of each row reached.
 */
public class SQLRequete
{
	private final String nom;
	private final MoteurHF.Resultat resultat;
	// current row: -1 before the first, resultat.lignes.size() after the last
	private int ligne = -1;
	/**
	 * Bound by associer; while null, moves update only the cursor and EnDehors.
	 */
	private WDObjet[] variables = null;

	SQLRequete(String nom, MoteurHF.Resultat resultat)
	{
		this.nom = nom;
		this.resultat = resultat;
	}

	public String getNom()
	{
		return nom;
	}

	/** Value of a column (0 first) of the current row; null out of the result or of its columns. */
	public WDObjet lireColonne(int colonne)
	{
		// Covers both cursor states outside the rows (-1 and size), so reading before premier or
		// after a failed avancer returns null.
		if (ligne < 0 || ligne >= resultat.lignes.size() || colonne < 0 || colonne >= resultat.colonnes.length)
		{
			return null;
		}
		return versWDObjet(resultat.lignes.get(ligne)[colonne]);
	}

	private static WDObjet versWDObjet(Object v)
	{
		// Long becomes an 8-byte integer and Double a real; anything else becomes its toString
		// text, and a null cell becomes the empty string.
		if (v instanceof Long)
		{
			return new WDEntier8((Long) v);
		}
		if (v instanceof Double)
		{
			return new WDReel((Double) v);
		}
		return new WDChaine(v == null ? "" : v.toString());
	}

	/** Names of the columns, tab-separated (their aliases when the query gives some). */
	public String getColonnes(boolean alias)
	{
		return String.join("\t", resultat.colonnes);
	}

	/** SQLAssocie: the variables receive the columns, in order, at each row reached. */
	public void associer(WDObjet[] variables)
	{
		this.variables = variables;
	}

	public void positionner(int numero)
	{
		aller(numero);
	}

	public void premier()
	{
		aller(0);
	}

	public void dernier()
	{
		// On an empty result this is aller(-1): the cursor stays before the first row and EnDehors
		// is true.
		aller(resultat.lignes.size() - 1);
	}

	public void suivant()
	{
		aller(ligne + 1);
	}

	public void precedent()
	{
		aller(ligne - 1);
	}

	/** SQLAvance / SQLFetch: the next row; false past the last one. */
	public boolean avancer()
	{
		return aller(ligne + 1);
	}

	private boolean aller(int numero)
	{
		int n = resultat.lignes.size();
		// Example with 3 rows: aller(5) gives ligne 3 and returns false, and aller(-4) gives -1.
		// From the last row, suivant lands on 3, so precedent then comes back to row 2.
		ligne = numero < 0 ? -1 : Math.min(numero, n);
		boolean dedans = ligne >= 0 && ligne < n;
		WDAPISQL.EnDehors.setValeur(!dedans);
		if (dedans && variables != null)
		{
			// Only as many values as the shorter of the two lists are copied; extra variables keep
			// their value, and null slots are skipped.
			for (int i = 0; i < variables.length && i < resultat.colonnes.length; i++)
			{
				if (variables[i] != null)
				{
					variables[i].setValeur(lireColonne(i));
				}
			}
		}
		return dedans;
	}

	/** SQLModifie: the rows of a result are read only here (the result is a copy of the data). */
	public void modifier(int colonne, String valeur)
	{
		// Always raises the error, whatever the column and value.
		SQLManager.erreur("La requête <" + nom + "> ne peut pas être modifiée.");
	}

	/** SQLInfoGene: the SQL variables describe this query (columns, rows, titles, position). */
	public void lireInfoGenerale()
	{
		WDAPISQL.NbCol.setValeur(resultat.colonnes.length);
		WDAPISQL.NbLig.setValeur(resultat.lignes.size());
		WDAPISQL.EnDehors.setValeur(ligne < 0 || ligne >= resultat.lignes.size());
		// Cleared first so that titles of a previously described query do not stay ahead of these.
		WDAPISQL.TitreCol.clear();
		for (String c : resultat.colonnes)
		{
			WDAPISQL.TitreCol.ajouter(new WDChaine(c));
		}
	}
}
