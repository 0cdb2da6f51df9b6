/*
 * Exposes the namespace declarations found among the owner node's DOM attributes as a collection
 * of WDXMLNamespace objects. The constructor copies the matching attributes into an internal list.
 * After that, insert and remove change both the DOM element and the list at the same position.
 * Reverse, shuffle, move and swap reorder only the list. Caller positions are one-based, and bulk
 * fill and bulk insert are rejected by raising an error.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.CollectionBase;
import fr.pcsoft.wdjava.core.utils.CodedException;
import fr.pcsoft.wdjava.core.utils.CollectionUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class XmlNamespaceCollection
		extends CollectionBase
{
	/**
	 * Strings built at class load by decodeString: index 0 is the attribute-name prefix that marks
	 * a declaration, and the others are message keys for raised errors.
	 */
	private static final String[]	keys	= new String[]	{
			decodeString( xorChars("") ), decodeString( xorChars("") ), decodeString( xorChars("") ),
			decodeString( xorChars("") ), decodeString( xorChars("") )
															};
	/**
	 * Node whose DOM element gains and loses declarations through insert, remove and removeAll.
	 */
	final WDXMLNoeud				owner;
	private ArrayList<WDXMLNamespace>		namespaces	= null;

	@Override
	public void insert( WDObjet wdSrc , WDObjet wdIndice , int flags )
	{
		WDXMLNamespace wdns = wdSrc.checkType( WDXMLNamespace.class );
		if( null != wdns )
		{
			Node noeud = owner.getNode();
			// Declarations can only be written onto an element, so any other node type raises an
			// error.
			if( noeud.getNodeType() != Node.ELEMENT_NODE )
			{
				WDErreurManager.raiseError( MessageFormatter.format( keys[3] ) );
			}
			// Positions are one-based, so position 1 becomes index 0. The check lets indice equal
			// the current size: with two entries, position 3 appends at index 2.
			int indice = wdIndice.getInt() - 1;
			long subs = getNbElementTotal();
			if( indice < 0 || indice > subs )
			{
				WDErreurManager.raiseError( MessageFormatter.format( keys[4] , String.valueOf( indice + 1 ) , String.valueOf( subs ) ) );
			}
			// Unless bit 0x1 of flags is set, a clone is inserted, so the caller's object is not
			// the one stored here.
			if( 0 == ( flags & 0x1 ) )
			{
				wdns = (WDXMLNamespace) wdns.getClone();
			}
			// The DOM element is updated first, then the list at the same index.
			wdns.addTo( (Element) noeud );
			namespaces.add( indice, wdns );
		}
		else
		{
			// Any value that is not a WDXMLNamespace is rejected, and the error names its type.
			WDErreurManager.raiseError( MessageFormatter.format( keys[1] , wdSrc.getNomType() ) );
		}
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.collection.CollectionBase#inverser()
	 */
	@Override
	public void invertElements()
	{
		Collections.reverse( namespaces );
	}

	/**
	 * Takes the attribute count once, then reuses the noeud parameter for each attribute. For each
	 * name starting with keys[0], the rest of the name becomes the prefix, paired with the
	 * attribute value. A node without attributes gives an empty list.
	 */
	XmlNamespaceCollection( WDXMLNoeud owner , Node noeud )
	{
		super();
		this.owner = owner;
		this.namespaces = new ArrayList<WDXMLNamespace>( 3 );
		NamedNodeMap attributs = noeud.getAttributes();
		for( int i = 0 , count = ( null == attributs ? 0 : attributs.getLength() ) ; i < count ; i++ )
		{
			noeud = attributs.item( i );
			String nomAttribut = noeud.getNodeName();
			if( nomAttribut.startsWith( keys[0] ) )
			{
				String prefix = nomAttribut.substring( keys[0].length() );
				WDXMLNamespace wdns = new WDXMLNamespace( prefix , noeud.getNodeValue() );
				namespaces.add( wdns );
			}
		}
	}

	@Override
	public void fillFrom( int valeurPlusGrande , CallbackSource gererPlusDeNElements )
	{
		// Filling from a source is rejected with an error naming this collection's type.
		WDErreurManager.raiseError( MessageFormatter.format( keys[1] , getNomType() ) );
	}

	@Override
	public int remove( WDObjet wdIndice )
	{
		// Uses the same one-based conversion and bounds check as insert.
		int indice = wdIndice.getInt() - 1;
		long subs = getNbElementTotal();
		if( indice < 0 || indice > subs )
		{
			WDErreurManager.raiseError( MessageFormatter.format( keys[4] , String.valueOf( indice + 1 ) , String.valueOf( subs ) ) );
		}
		Node noeud = owner.getNode();
		WDXMLNamespace wdns = namespaces.get( indice );
		// Removes the declaration from the DOM and the list only when the owner is an element.
		// Otherwise nothing changes, yet 1 is still returned.
		if( null != wdns && noeud.getNodeType() == Node.ELEMENT_NODE )
		{
			wdns.removeFrom( (Element) noeud );
			namespaces.remove( wdns );
		}
		return 1;
	}

	@Override
	public void release()
	{
		// A second call does nothing. Afterwards the count is 0 and lookups return null.
		if( null != namespaces )
		{
			namespaces.clear();
			namespaces = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.collection.CollectionBase#getElementClass()
	 */
	@Override
	public Class getElementClass()
	{
		return WDXMLNamespace.class;
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.collection.CollectionBase#rotateElements(int, int)
	 */
	@Override
	public void moveElement( int positionMoins1 , int nombreDeDecalages )
	{
		try
		{
			// Both positions go through toZeroBased. A CodedException becomes a raised error
			// carrying the element count and the exception's message.
			CollectionUtils
					.move( namespaces , DataConverter.toZeroBased( positionMoins1 ) , DataConverter.toZeroBased( nombreDeDecalages ) );
		}
		catch( CodedException e )
		{
			WDErreurManager.raiseError( MessageFormatter.format( keys[2] , "" , //$NON-NLS-1$
					String.valueOf( getNbElementTotal() ) , String.valueOf( e.getErrorMessage() ) ) );
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * fr.pcsoft.wdjava.core.types.collection.CollectionBase#createTraversal(fr.pcsoft.wdjava.core.
	 * WDObjet, fr.pcsoft.wdjava.core.WDObjet, fr.pcsoft.wdjava.core.WDObjet,
	 * fr.pcsoft.wdjava.core.WDObjet, boolean, boolean)
	 */
	@Override
	public IWDParcours createParcours( WDObjet wdDebut , WDObjet wdIndice , WDObjet wdLen , WDObjet wdMax , boolean ret , boolean avant )
	{
		// The collection is both owner and source of the traversal, and wdMax is not forwarded.
		return new XmlNamespaceListTraversal( this , this , wdDebut , wdIndice , wdLen , ret , avant );
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * fr.pcsoft.wdjava.core.types.collection.CollectionBase#addElement(fr.pcsoft.wdjava.core.WDObjet,
	 * int)
	 */
	@Override
	public int addElement( WDObjet valeur , int flagsModif )
	{
		// Appending inserts at one-based position count + 1, for example position 4 with three
		// entries, which insert's bounds check accepts.
		long position = getNbElementTotal() + 1L;
		insert( valeur , new WDEntier4( position ) , flagsModif );
		return 0;
	}

	@Override
	public WDObjet createElement()
	{
		return new WDXMLNamespace();
	}

	@Override
	public WDObjet getByName( String nomAttribut , boolean estEnLecture )
	{
		// The name is parsed as a number and used as a zero-based index, so "0" gives the first
		// declaration.
		return getElementByIndice( DataConverter.parseInt( nomAttribut ) );
	}

	@Override
	public void removeAll()
	{
		Node noeud = owner.getNode();
		// Only an element owner is cleared. Each declaration is detached from the DOM and dropped
		// through the iterator, which avoids a ConcurrentModificationException.
		if( noeud.getNodeType() == Node.ELEMENT_NODE )
		{
			for( Iterator<WDXMLNamespace> iter = namespaces.iterator() ; iter.hasNext() ; )
			{
				WDXMLNamespace wdns = iter.next();
				wdns.removeFrom( (Element) noeud );
				iter.remove();
			}
		}
	}

	@Override
	public WDObjet getElementByIndice( long indice )
	{
		// Returns null instead of failing when the list was released, is empty, or the index is
		// out of range.
		if( null != namespaces && namespaces.size() > 0 && indice >= 0 && indice < namespaces.size() )
		{
			WDXMLNamespace wdns = namespaces.get( (int) indice );
			if( null != wdns )
			{
				return wdns;
			}
		}
		return null;
	}

	@Override
	public int insertElements( int indice , WDObjet[] values )
	{
		WDErreurManager.raiseError( MessageFormatter.format( keys[1] , getNomType() ) );
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.collection.CollectionBase#shuffle()
	 */
	@Override
	public void shuffle()
	{
		Collections.shuffle( namespaces , RandomUtils.random );
	}

	@Override
	public void swapElements( int positionMoins1 , int nombreDeDecalages )
	{
		try
		{
			// Positions are converted as in moveElement, and failures are reported the same way.
			CollectionUtils.swap( namespaces , DataConverter.toZeroBased( positionMoins1 ) , DataConverter
					.toZeroBased( nombreDeDecalages ) );
		}
		catch( CodedException e )
		{
			WDErreurManager.raiseError( MessageFormatter.format( keys[2] , "" , //$NON-NLS-1$
					String.valueOf( getNbElementTotal() ) , String.valueOf( e.getErrorMessage() ) ) );
		}
	}

	@Override
	public int insertElementsFrom( CallbackSource cbSource , int plusGrandeValeur , int nombreDElements , WDObjet[] tabElements )
	{
		WDErreurManager.raiseError( MessageFormatter.format( keys[1] , getNomType() ) );
		return 0;
	}

	@Override
	public long getNbElementTotal()
	{
		return null != namespaces ? namespaces.size() : 0;
	}

	@Override
	public void razVariable()
	{
		// Rien
	}

	/**
	 * XORs each character in place with a repeating five-entry key and interns the resulting
	 * string.
	 */
	private static String decodeString( char[] chars )
	{
		int ch = 0;
		char[] k = { 0x11 , 0x0b , 0x73 , 0x76 , 0x29 };
		for( int i = 0 , len = chars.length ; len > i ; i++ )
		{
			ch = chars[i];
			chars[i] = (char) ( ch ^ k[i % 5] );
		}
		return new String( chars ).intern();
	}

	/**
	 * A one-character input is XORed with a constant; longer inputs pass through unchanged.
	 */
	private static char[] xorChars( String in )
	{
		char[] chars = in.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] = (char) ( chars[0] ^ 0x29 );
		}
		return chars;
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.collection.CollectionBase#isResizable()
	 */
	@Override
	public boolean isReadOnly()
	{
		return false;
	}
}
