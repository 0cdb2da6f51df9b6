package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Itérateur sur les éléments d'un tableau
public class ElementIterator implements Iterator<WDObjet>
{
	/// Tableau concerné
	final AbstractTableau owner;
		
	/// Index fixe
	int fixedIndex=0;
		
	/// Index courant
	int cursor=0;
	
	/// Dernier index utilisé, -1 si inconnu
	int lastReturned=-1;

// Méthodes de Iterator
	public void remove() 
	{
		if( lastReturned < 0 )
		{
			throw new IllegalStateException();
		}
		owner.subArrays[this.cursor].elements.remove( this.lastReturned );
		if( this.lastReturned < this.cursor )
		{
			this.cursor--;
		}
		lastReturned = -1;
	}
	
    public WDObjet next() 
	{
		try
		{
			int nLastReturned = cursor;
			WDObjet element = owner.subArrays[this.cursor].elements.get(fixedIndex);
			lastReturned = nLastReturned;
			cursor = nLastReturned + 1;
			return element;
		}
		catch( IndexOutOfBoundsException ioe )
		{
			throw new NoSuchElementException();
		}
	}
	
    public boolean hasNext() 
	{
		return cursor < owner.subArrays.length; 
	}

//	Constructeur
	public ElementIterator( AbstractTableau tableau, int indexFixe )
	{
		super();
		
		owner        = tableau;
		fixedIndex   = 0;
		cursor       = 0;
		lastReturned = -1;

		fixedIndex = indexFixe;

		if( owner.subArrays==null )
		{
			throw new IllegalStateException();
		}			
		// Seul le mode 2 est accepté, avec un index fixe dans les bornes
		else if( owner.dimensionCount!=2 || fixedIndex<0 || fixedIndex>=owner.columnCount )
		{
			throw new IllegalStateException();
		}
	}
}
