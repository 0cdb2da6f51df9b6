package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.Comparator;

/// Comparateur multi-colonne
class MultiColumnComparator implements Comparator
{
	/// Position courante dans la liste des colonnes
	private int position=0;
	/// Colonnes à trier (négatives pour un tri décroissant)
	private final int[] columns;

	/// Comparer deux colonnes
	public int compareColumn( Object pElement1, Object pElement2, int colindex, boolean ascending )
	{
		AbstractTableau tableau1 = (AbstractTableau)pElement1;
		AbstractTableau tableau2 = (AbstractTableau)pElement2;

		// Processus de comparaison normal
		if( tableau1.get(colindex).opEgal( tableau2.get(colindex) ) )
		{
			// Colonne suivante ?
			if( position < columns.length - 1 )
			{
				position++;
				int nPosition = columns[position];
				return compareColumn( pElement1, pElement2, Math.abs(nPosition), nPosition >= 0 );
			}
			// Fin de la comparaison d'égalité sur les colonnes, réinitialisation de l'index courant
			position = 0;
			return 0;
		}
		else
		{
			position = 0;
		}

		if( tableau1.get(colindex).opSup( tableau2.get(colindex) ) )
		{
			return ascending ? 1 : -1;
		}
		return ascending ? -1 : 1;
	}

	/// Comparer
	public int compare( Object pElement1, Object pElement2 )
	{
		int nPosition = columns[position];
		return compareColumn( pElement1, pElement2, Math.abs(nPosition), nPosition >= 0 );
	}

	/// Constructeur
	public MultiColumnComparator( int[] columns )
	{
		this.columns = columns;
	}
}
