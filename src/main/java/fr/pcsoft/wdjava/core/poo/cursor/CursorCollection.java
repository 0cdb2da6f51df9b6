/*
 * Keeps an in-memory list of items that is built once from an Android cursor, and lets callers
 * reorder, remove or add items in that list. The constructor asks the subclass for a cursor
 * through queryCursor. loadElements then walks that cursor, turns each row into an item through
 * createElement, and closes the cursor. removeElement and clear queue a delete operation on the
 * source for each removed item whose id is not negative, so the source gathers pending changes
 * that this list does not apply itself. Positions given by callers are 1-based and are shifted to
 * 0-based before use.
 */
package fr.pcsoft.wdjava.core.poo.cursor;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection2;
import fr.pcsoft.wdjava.core.utils.IndexOutOfRangeException;
import fr.pcsoft.wdjava.core.utils.ListOperations;
import fr.pcsoft.wdjava.core.utils.SelectionCallback;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Classe de base pour les collections dont les éléments sont lus depuis un curseur Android.<br>
 * 
 * @param <T>
 *          type de la source qui fournit le curseur.<br>
 * @param <E>
 *          type d'élément contenu dans la collection.<br>
 */
public abstract class CursorCollection<T extends CursorSource,E extends CursorItem> extends AbstractWDCollection2
{
	/**
	 * Liste des éléments en mémoire.
	 */
	protected ArrayList<E> elements=null;

	/**
	 * Source that supplied the cursor. clear and removeElement append delete operations to its
	 * pending list, so it must not be null when an item with a non-negative id is removed.
	 */
	private T source=null;

	/**
	 * Error message patterns picked by index: 0 for a position past the end, 1 for a position
	 * below one, 2 for a refused operation or element type, and 3 for an out-of-range bound in a
	 * range operation.
	 */
	private final static String[] messages=new String[]{decode(prepareKey(new 
		String("")
		)),decode(prepareKey(new 
		String("")
		)),decode(prepareKey(new 
		String("")
		)),decode(prepareKey(new 
		String("")
		))};

	/**
	 * Loading happens inside this constructor, so a subclass's overrides of queryCursor and
	 * createElement run before that subclass's own field initialisers.
	 */
	protected CursorCollection(T source)
	{
		super();
		this.source=source;
		loadElements(queryCursor(source));
	}

	/**
	 * Builds one item from the row the cursor is currently on. It is called once per row, in row
	 * order; moving the cursor here would make the loading loop skip rows.
	 */
	protected abstract E createElement(Cursor cursor);

	/**
	 * Returning null leaves the list null, which the rest of the class treats as zero items.
	 */
	protected abstract Cursor queryCursor(T source);

	@Override
	public abstract Class<E> getElementClass();

	@Override
	public void setRange(int debut, int fin)
	{
		try
		{
			// Both bounds are 1-based and converted before use. A bad bound is reported with the
			// current size and the index carried by the exception.
			ListOperations.setRange(elements,DataConverter.toZeroBased(debut),DataConverter.toZeroBased(fin));
		} catch(IndexOutOfRangeException e)
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[3],"",String.valueOf(getNbElementTotal()),String.valueOf(e.getIndex())));
		}
	}

	@Override
	public long getNbElementTotal()
	{
		// A null list (never loaded, released or cleared) counts as zero items.
		return elements!=null?elements.size():0;
	}

	@Override
	public boolean isReadOnly()
	{
		return true;
	}

	@Override
	public void release()
	{
		// Each item is released before the list is dropped; unlike clear, no delete operation is
		// queued.
		if(elements!=null)
		{
			for(E indice:elements)
			{
				indice.release();
			}
			elements.clear();
			elements=null;
		}
	}

	@Override
	public WDObjet getElementByIndice(long indice)
	{
		// This index is 0-based. Anything outside 0 to size-1, including any index on a null list,
		// gives null rather than an error.
		return indice>=0&&indice<getNbElementTotal()?elements.get((int)indice):null;
	}

	@Override
	public void fillFrom(int valeur, CallbackSource callback)
	{
		// Filling and both insert-from-array operations are refused with the same message naming
		// this collection's type; the inserts return 0.
		WDErreurManager.raiseError(MessageFormatter.format(messages[2],getNomType()));
	}

	@Override
	public int insertElements(int positionDest, WDObjet[] wdElements)
	{
		WDErreurManager.raiseError(MessageFormatter.format(messages[2],getNomType()));
		return 0;
	}

	@Override
	public int insertElementsFrom(CallbackSource source, int positionSource, int positionDest, WDObjet[] wdElements)
	{
		WDErreurManager.raiseError(MessageFormatter.format(messages[2],getNomType()));
		return 0;
	}

	@Override
	public void removeRange(int indiceDebut, int indiceFin)
	{
		try
		{
			// Uses the same 1-based conversion and error report as setRange, but queues no delete
			// operation, unlike removeElement.
			ListOperations.removeRange(elements,DataConverter.toZeroBased(indiceDebut),DataConverter.toZeroBased(indiceFin));
		} catch(IndexOutOfRangeException e)
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[3],"",String.valueOf(getNbElementTotal()),String.valueOf(e.getIndex())));
		}
	}

	@Override
	public void reverse()
	{
		if(elements!=null)
		{
			Collections.reverse(elements);
		}
	}

	@Override
	public void shuffle()
	{
		if(elements!=null)
		{
			// The shuffle order depends on the state of the shared SelectionCallback random
			// generator.
			Collections.shuffle(elements,SelectionCallback.random);
		}
	}

	@Override
	public int append(WDObjet wdElt, int insitu)
	{
		// Position size+1 places the item at the end: with 3 items, position 4 becomes 0-based
		// index 3 in setElement. The method returns 0 whatever happens.
		setElement(wdElt,new WDEntier4(getNbElementTotal()+1),insitu);
		return 0;
	}

	/** Ajoute une copie de l'élément à la fin ; renvoie le nombre d'éléments. */
	@Override
	public int addElement(WDObjet wdElt)
	{
		append(wdElt,0);
		return (int)getNbElementTotal();
	}

	/** Insère une copie de l'élément au rang index (base 0). */
	@Override
	public int insertElementAt(WDObjet wdElt, int index)
	{
		// Index 0 becomes position 1, the front. setElement clamps the position, but the value
		// returned is the 1-based position requested, not the clamped one.
		setElement(wdElt,new WDEntier4(index+1),0);
		return index+1;
	}

	@Override
	public WDObjet findElement(String sElement, boolean moteurReflexion)
	{
		// The string is read as a number and passed to get; there is no search by content.
		return get(DataConverter.parseInt(sElement));
	}

	public final Iterator<E> getIterator()
	{
		// Returns null, not an empty iterator, when the list is null.
		return elements!=null?elements.iterator():null;
	}

	@Override
	public void clear()
	{
		if(elements!=null)
		{
			// Walks from the end so that each removal does not shift the items still to be
			// visited; afterwards the list is set to null.
			for(int i=elements.size()-1;i>=0;i--)
			{
				E indice=elements.remove(i);
				// Les éléments ayant un identifiant valide donnent lieu à une opération de suppression
				if(indice!=null&&indice.getId()>=0)
				{
					source.getPendingOperations().add(indice.newDeleteBuilder().build());
				}
			}
			elements=null;
		}
	}

	@Override
	public void razVariable()
	{
	}

	@Override
	public void setElement(WDObjet wdElt, WDObjet wdIndice, int insitu)
	{
		// checkType gives null when the value is not of the element class, and that case raises
		// the type error instead of inserting.
		E elt=wdElt.checkType(getElementClass());
		if(elt!=null)
		{
			if(elements==null)
			{
				elements=new ArrayList<E>();
			}
			// Clamps the 1-based position into 0 to size so that add never throws: with 3 items,
			// position 0 gives 0 and position 9 gives min(8,3)=3, the end.
			int iIndice=(int)Math.max(0,Math.min(wdIndice.getInt()-1,getNbElementTotal()));
			// Bit 1 : l'élément est ajouté tel quel, sinon c'est une copie qui est ajoutée
			if((insitu&1)>0)
			{
				elements.add(iIndice,elt);
			} else
			{
				elements.add(iIndice,(E)elt.getClone());
			}
		} else
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[2],wdElt.getNomType()));
		}
	}

	@Override
	public IWDParcours createTraversal(WDObjet wdDebut, WDObjet wdFin, WDObjet wdInterval, WDObjet wdDernierElt, boolean forward, boolean predicateAnd)
	{
		// wdDernierElt is not passed on. The traversal also receives this collection as a typed
		// reference so it can check element types.
		return new CursorTraversal(this,this,wdDebut,wdFin,wdInterval,forward,predicateAnd);
	}

	private final void loadElements(Cursor cr)
	{
		if(cr!=null)
		{
			try
			{
				// Sized from the row count. The list is rebuilt from scratch, so any earlier items
				// are replaced.
				elements=new ArrayList<E>(cr.getCount());
				for(cr.moveToFirst();cr.isAfterLast()==false;cr.moveToNext())
				{
					elements.add(createElement(cr));
				}
			} finally
			{
				// On ferme le curseur
				CursorUtils.close(cr);
			}
		}
	}

	/**
	 * Empties the list but keeps it non-null, and neither releases the items nor queues deletes.
	 */
	public void clearElements()
	{
		if(elements!=null)
		{
			elements.clear();
		}
	}

	@Override
	public int removeElement(WDObjet wdIndice)
	{
		long iNb=getNbElementTotal();
		// The position is 1-based, so 1 removes the first item. Zero or less raises messages[1];
		// past the end raises messages[0] with the position and the size.
		int iIndice=wdIndice.getInt()-1;
		if(iIndice<0)
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[1]));
		}
		if(iIndice>=iNb)
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[0],String.valueOf(iIndice+1),String.valueOf(iNb)));
		}

		// As in clear, only an item with a non-negative id queues a delete on the source; this
		// path returns 1.
		E elt=elements.remove(iIndice);
		if(elt!=null&&elt.getId()>=0)
		{
			source.getPendingOperations().add(elt.newDeleteBuilder().build());
		}

		return 1;
	}
	
	// Décodage des chaînes par XOR
	private static String decode(char[] chars)
	{
		// Each character is XORed with one of five keys, chosen by its position modulo 5. The
		// array is changed in place and the resulting string is interned.
		int length=chars.length;
		for(int i=0;length>i;i++)
		{
			switch(i%5)
			{
			case 0:
				chars[i]=(char)(chars[i]^19);
				break;
			case 1:
				chars[i]=(char)(chars[i]^64);
				break;
			case 2:
				chars[i]=(char)(chars[i]^52);
				break;
			case 3:
				chars[i]=(char)(chars[i]^98);
				break;
			default:
				chars[i]=(char)(chars[i]^23);
			}
		}
		return new String(chars).intern();
	}
	private static char[] prepareKey(String encoded)
	{
		// A one-character input first gets the position-4 key applied, before decode applies its
		// position-0 key; longer inputs pass through unchanged.
		char[] encodedChars=encoded.toCharArray();
		if(encodedChars.length==1)
		{
			encodedChars[0]=(char)(encodedChars[0]^23);
		}
		return encodedChars;
	}
}
