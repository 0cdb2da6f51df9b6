/*
 * Orders rows of a table, each row given as an AbstractTableau, by the cell in a single column.
 * Equal cells give 0; otherwise opSup decides, and the sign is flipped for descending order.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.Comparator;

/// Comparateur pour les lignes
class RowComparator implements Comparator
{
	/// Sens du tri
	private boolean ascending = true;

	/// Colonne à trier
	private int column=0;

	/// Constructeur
	public RowComparator( int pColumn, boolean pAscending )
	{
		column = pColumn;
		ascending = pAscending;
	}

	/// Méthode de comparaison
	public int compare( Object pElement1, Object pElement2 )
	{
		AbstractTableau tableau1 = (AbstractTableau)pElement1;
		AbstractTableau tableau2 = (AbstractTableau)pElement2;

		if( tableau1.get(column).opEgal( tableau2.get(column) ) )
		{
			return 0;
		}

		// For example, cells 5 and 3 in ascending order give 1, and in descending order give -1.
		if( tableau1.get(column).opSup( tableau2.get(column) ) )
		{
			return ascending ? 1 : -1;
		}
		return ascending ? -1 : 1;
	}
}
