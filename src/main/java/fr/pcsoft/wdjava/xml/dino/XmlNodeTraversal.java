/*
 * Walks the element children of a WDXMLNoeud's DOM node, forward or backward, optionally keeping
 * only those whose name equals the index variable. The positioning methods move a DOM cursor
 * between matching siblings. onMatched then wraps the cursor in a new WDXMLNoeud and updates the
 * optional end and step variables. finParcours writes the last wrapper back into the start
 * variable.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.AbstractTraversal;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.xml.XmlDocumentFactory;

import org.w3c.dom.Node;

class XmlNodeTraversal
		extends AbstractTraversal
{
	private static final String[]	keys	= new String[]	{ decodeString( xorChars("") ), decodeString( xorChars("") ) };
	final WDXMLNoeud				owner;
	/**
	 * DOM cursor shared by the positioning methods; it is null before the first match and after
	 * the siblings run out.
	 */
	private Node					currentNode	= null;
	/**
	 * Wrapper for the latest match, returned as the traversal variable.
	 */
	private WDXMLNoeud			currentNoeud	= null;

	@Override
	protected void resetState()
	{
		// Rien
	}

	@Override
	public void finParcours()
	{
		// Written back only when at least one element matched, so an empty walk leaves the start
		// variable unchanged.
		if( ( count > 0 ) && ( null != currentNoeud ) )
		{
			startObj.setValeur( currentNoeud );
		}
	}

	@Override
	protected void onMatched()
	{
		DebugAssertLog.assertNotNull(currentNode,keys[0]);
		if( null != currentNode )
		{
			// In circular mode the wrapper gets a deep copy of the DOM node instead of the live
			// node.
			currentNoeud = new WDXMLNoeud( XmlDocumentFactory.getNodeName( currentNode , false ) , owner , ( circular
					? currentNode.cloneNode( true )
					: currentNode ) );
		}
		if( null != endObj )
		{
			// A numeric end variable receives the match count; any other kind receives the node
			// name.
			if( endObj.isNumerique() )
			{
				endObj.setValeur( count );
			}
			else
			{
				endObj.setValeur( XmlDocumentFactory.getNodeName( currentNode , false ) );
			}
		}
		if( null != stepObj )
		{
			stepObj.setValeur( count );
		}
	}

	@Override
	protected boolean testFirstForward()
	{
		boolean bOK = false;
		if( null != currentNode )
		{
			// Advances from the cursor to the next matching sibling. When none remains, it returns
			// false and leaves the cursor null.
			Node n = currentNode.getNextSibling();
			while( ( null != n ) && !matchesFilter( n ) )
			{
				n = n.getNextSibling();
			}
			currentNode = n;
			bOK = null != n;
		}
		return bOK;
	}

	@Override
	protected boolean testNextForward()
	{
		boolean bOK = false;
		if( !owner.isEmpty() )
		{
			// Starts at the owner's first child and skips nodes that do not match. An empty owner
			// gives false without touching the cursor.
			Node n = owner.node.getFirstChild();
			while( ( null != n ) && !matchesFilter( n ) )
			{
				n = n.getNextSibling();
			}
			currentNode = n;
			bOK = null != n;
		}
		return bOK;
	}

	protected XmlNodeTraversal( WDXMLNoeud owner , WDObjet debutObj , WDObjet indiceObject , WDObjet lenObject ,
			WDObjet maxObject , boolean ret , boolean avant )
	{
		super(debutObj,indiceObject,lenObject,maxObject,ret,avant);
		this.owner = owner;
	}

	@Override
	protected boolean testNextBackward()
	{
		boolean bOK = false;
		if( !owner.isEmpty() )
		{
			// Mirrors the forward start: begins at the last child and walks back through previous
			// siblings.
			Node n = owner.node.getLastChild();
			while( ( null != n ) && !matchesFilter( n ) )
			{
				n = n.getPreviousSibling();
			}
			currentNode = n;
			bOK = null != n;
		}
		return bOK;
	}

	@Override
	protected boolean testFirstBackward()
	{
		boolean bOK = false;
		if( null != currentNode )
		{
			Node n = currentNode.getPreviousSibling();
			while( ( null != n ) && !matchesFilter( n ) )
			{
				n = n.getPreviousSibling();
			}
			currentNode = n;
			bOK = null != n;
		}
		return bOK;
	}

	@Override
	public final WDObjet getVariableParcours()
	{
		return currentNoeud;
	}

	@Override
	protected void setupSource()
	{
		// Only a start variable of extended type 2003 is accepted; the error names its type and
		// the owner's type.
		if( startObj.getTypeVarExt() != 2003 )
		{
			WDErreurManager.raiseError( MessageFormatter.format( XmlNodeTraversal.keys[1] , startObj.getNomType() , owner
					.getNomType() ) );
		}
	}

	private final boolean matchesFilter( Node n )
	{
		short type = n.getNodeType();
		// Only element nodes qualify, so text and other node types are skipped. With an index
		// variable, the node name must also compare equal to it.
		boolean bOK = Node.ELEMENT_NODE == type;
		if( bOK && ( null != indexObj ) )
		{
			bOK = indexObj.opEgal(  XmlDocumentFactory.getNodeName( n,false ),0 );
		}
		return bOK;
	}

	@Override
	public final WDObjet getSource()
	{
		return owner;
	}

	@Override
	public final Object getElementCourant()
	{
		return getVariableParcours();
	}

	private static String decodeString( char[] chars )
	{
		int ch = 0;
		char[] k = { 0x0b , 0x69 , 0x06 , 0x6d , 0x6c };
		for( int i = 0 , len = chars.length ; len > i ; i++ )
		{
			ch = chars[i];
			chars[i] = (char) ( ch ^ k[i % 5] );
		}
		return new String( chars ).intern();
	}
	
	private static char[] xorChars( String in )
	{
		char[] chars = in.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] = (char) ( chars[0] ^ 0x6c );
		}
		return chars;
	}
}
