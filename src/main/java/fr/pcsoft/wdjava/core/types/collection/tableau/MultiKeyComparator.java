package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetCopiable;

import java.util.Comparator;

/// Comparateur multi-clé
class MultiKeyComparator implements Comparator<WDObjet>
{
	/// Ordre à appliquer
	private boolean ascending = true;
	/// Transformateurs à appliquer
	private final Transformer[] chains;
	/// Liste des sens de tri
	private final boolean[] ascendingFlags;

	/// Position courante dans le tri multi-colonnes
	private int index;
	/// Transformation courante
	private Transformer current;

	/// Comparer deux clefs
	public int compare( WDObjet pElement1, WDObjet pElement2 )
	{
		// Méthode de calcul de la valeur d'un élément
		WDObjet val1 = current.transform((WDObjet)pElement1.checkType( WDObjetCopiable.class ));
		WDObjet val2 = current.transform((WDObjet)pElement2.checkType( WDObjetCopiable.class ));

		// Processus de comparaison normal
		if( val1.opEgal(val2) )
		{
			// Elément suivant ?
			if( index < chains.length - 1 )
			{
				int nOldIndex = index;
				try
				{
					index++;
					current = chains[index];
					while( current==null && index<chains.length-1 )
					{
						current = chains[++index];
					}
					ascending = ascendingFlags[index];
					return compare( pElement1, pElement2 );
				}
				finally
				{
					index = nOldIndex;
					current = chains[index];
					ascending = ascendingFlags[index];
				}
			}
			return 0;
		}

		if( val1.opSup(val2) )
		{
			return ascending ? 1 : -1;
		}
		return ascending ? -1 : 1;
	}

	/// Constructeur
	public MultiKeyComparator( Transformer[] pChains,
	                           boolean[]     pAscedingFlags )
	{
		chains         = pChains;
		ascendingFlags = pAscedingFlags;

		current = pChains[0];
		ascending = ascendingFlags[0];
	}
}
