/*
 * Presents a WDXMLNoeud as a WD collection by forwarding each collection operation to the owner
 * node, so the view keeps no state beyond that reference. Most methods map onto one node method,
 * for example remove to delete, add to appendAt and moveElement to move. Only isReadOnly and
 * getElementClass answer locally. Because release and razVariable also forward, calling them
 * through the view releases or resets the node itself.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.CollectionBase;

class WDXMLNoeudCollectionView extends CollectionBase
{
	final WDXMLNoeud owner;
	
	/**
	 * x must not be null, because every forwarding method dereferences owner.
	 */
	WDXMLNoeudCollectionView(WDXMLNoeud x)
	{
		super();
		owner=x;
	}
	
	
	@Override
	public boolean isAllocated()
	{
		return owner.isAllloue();	
	}
	
	@Override
	public void razVariable()
	{
		owner.razVariable();
	}
	
	@Override	
	public int getTypeElement()
	{
		return owner.getTypeElement();
	}	

	public void refresh()
	{
		owner.refresh();
	}

	@Override
	public void onCallback(int type, CallbackSource cb)
	{
		owner.setCallback(type,cb);
	}
	
	@Override
	public int invokeFromSource(CallbackSource acn, int nEvent, int item, WDObjet[] params)
	{
		return owner.invoke(acn,nEvent,item,params);
	}
	
	/**
	 * Releases the owner node itself, not just this view.
	 */
	@Override
	public void release()
	{
		owner.release();
	}
	
	@Override
	public Class getElementClass()
	{
		return WDXMLNoeud.class;
	}
	
	/**
	 * Returns whatever count the node's addElements reports.
	 */
	@Override
	public int insertElements(int nbItem, WDObjet[] elements)
	{
		return owner.addElements(nbItem, elements);
	}
	@Override
	public int remove(WDObjet objet)
	{
		return owner.delete(objet);
	}
		
	@Override
	public void removeAll()
	{
		owner.removeAll();
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	@Override
	public int add(WDObjet newItem, int length)
	{
		return owner.appendAt(newItem,length);
	}
	@Override
	public void insert(WDObjet data,WDObjet pos,int len)
	{
		owner.insertAt(data,pos,len);
	}
	
	
		
	/**
	 * All arguments, including historique, are passed to the node unchanged.
	 */
	@Override
	public IWDParcours createParcours(WDObjet deb, WDObjet fin, WDObjet pas, WDObjet historique, boolean allelement, boolean concurrent)
	{
		return owner.createTraversal(deb, fin, pas, historique, allelement, concurrent);
	}

	@Override
	public WDObjet getElementByIndice(long indice)
	{
		return owner.getElementByIndice(indice);
	}

	@Override
	public WDObjet getByName(String nom, boolean exception)
	{
		return owner.getByName(nom, exception);
	}

	@Override
	public void reverse()
	{
		owner.reverse();		
	}

	@Override
	public void shuffle()
	{
		owner.shuffle();		
	}

	@Override
	public void moveElement(int i, int j)
	{
		owner.move(i,j);
		
	}

	@Override
	public void swapElements(int i, int j)
	{
		owner.swap(i,j);		
	}
	
	@Override
	public long getNbElementTotal()
	{
		return owner.getNbElementTotal();
	}

	@Override
	public WDObjet createElement()
	{
		return owner.createItem();
	}
	
}
