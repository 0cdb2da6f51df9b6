/*
 * Collection facade over a WDXMLNoeud: each collection operation is forwarded to the owning node,
 * which holds the elements and does the work. Several calls map onto differently named node
 * methods: moveElement to rotateElements, fillFrom to addFromSource, getByName to getElementByKey
 * and remove to removeElement. release and razVariable do nothing, since the only state here is
 * the owner reference.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.CollectionBase;

class XmlNodeCollection
		extends CollectionBase
{
	/**
	 * Node that receives every forwarded call.
	 */
	final WDXMLNoeud	owner;

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.collection.CollectionBase#inverser()
	 */
	@Override
	public void invertElements()
	{
		owner.inverser();
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.collection.CollectionBase#shuffle()
	 */
	@Override
	public void shuffle()
	{
		owner.shuffle();
	}

	@Override
	public Class getElementClass()
	{
		return WDXMLNoeud.class;
	}

	@Override
	public int addElement( WDObjet valeur , int flagsModif )
	{
		return owner.addElement( valeur , flagsModif );
	}

	@Override
	public WDObjet createElement()
	{
		return owner.createElement();
	}

	@Override
	public int insertElementsFrom( CallbackSource cbSource , int plusGrandeValeur , int nombreDElements , WDObjet[] tabElements )
	{
		return owner.insertFromSource( cbSource, plusGrandeValeur , nombreDElements , tabElements );
	}

	@Override
	public int insertElements( int indice , WDObjet[] values )
	{
		return owner.insertValues( indice , values );
	}

	/**
	 * The node is stored as is and no elements are copied, so counts and lookups reflect the
	 * node's current state.
	 */
	XmlNodeCollection( WDXMLNoeud noeud )
	{
		super();
		this.owner = noeud;
	}

	@Override
	public long getNbElementTotal()
	{
		return owner.getNbElementTotal();
	}

	@Override
	public void removeAll()
	{
		owner.removeAll();
	}

	@Override
	public void fillFrom( int valeurPlusGrande , CallbackSource gererPlusDeNElements )
	{
		owner.addFromSource( valeurPlusGrande , gererPlusDeNElements );
	}

	@Override
	public WDObjet getElementByIndice( long indice )
	{
		return owner.getElementByIndice( indice );
	}

	@Override
	public void release()
	{
		// rien
	}

	@Override
	public void razVariable()
	{
		// rien
	}

	@Override
	public void swapElements( int positionMoins1 , int nombreDeDecalages )
	{
		owner.swapElements( positionMoins1 , nombreDeDecalages );
	}

	@Override
	public IWDParcours createParcours( WDObjet wdDebut , WDObjet wdIndice , WDObjet wdLen , WDObjet wdMax , boolean ret , boolean avant )
	{
		// All traversal arguments, including wdMax, are passed on unchanged.
		return owner.createTraversal( wdDebut , wdIndice , wdLen , wdMax , ret , avant );
	}

	@Override
	public void moveElement( int positionMoins1 , int nombreDeDecalages )
	{
		// Moving is delegated to the node's rotateElements with the same arguments.
		owner.rotateElements( positionMoins1 , nombreDeDecalages );
	}

	@Override
	public WDObjet getByName( String nomAttribut , boolean estEnLecture )
	{
		return owner.getElementByKey( nomAttribut , estEnLecture );
	}

	@Override
	public int remove( WDObjet wdIndice )
	{
		return owner.removeElement( wdIndice );
	}

	@Override
	public int getTypeElement()
	{
		return owner.getTypeElement();
	}

	@Override
	public void insert( WDObjet wdSrc , WDObjet wdIndice , int flags )
	{
		owner.insertElement( wdSrc , wdIndice , flags );
	}

	@Override
	public boolean isReadOnly()
	{
		
		// Reported as writable, so inserts and removals reach the node.
		return false;
	}
}
