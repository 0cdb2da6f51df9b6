/*
 * Traversal over an XmlNamespaceCollection, relying on the generic CollectionTraversal with that
 * collection as source. Its only added rule is in setupSource: the start variable must have
 * extended type 2006.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class XmlNamespaceListTraversal
		extends CollectionTraversal
{
	/**
	 * Message key built at class load for the type-mismatch error.
	 */
	private static final String	messageKey	= decodeString( xorChars("") );
	
	final XmlNamespaceCollection				owner;		

	@Override
	protected void setupSource()
	{
		super.setupSource();
		// The base setup runs first. A start variable of any other extended type raises an error
		// naming its type and the message for type 2006.
		if( startObj.getTypeVarExt() != 2006 )
		{
			WDErreurManager.raiseError( MessageFormatter.format( XmlNamespaceListTraversal.messageKey , startObj.getNomType() , DataConverter
					.getErrorMessage( 2006 ) ) );
		}
	}
	
	XmlNamespaceListTraversal( XmlNamespaceCollection collection , IWDCollection source , WDObjet wdDebut , WDObjet wdIndice , WDObjet wdLen , boolean ret ,
			boolean avant )
	{
		super(source,wdDebut,wdIndice,wdLen,ret,avant);
		this.owner = collection;
	}
	
	private static String decodeString( char[] chars )
	{
		int ch = 0;
		char[] k = { 0x27 , 0x05 , 0x6c , 0x06 , 0x09 };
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
			chars[0] = (char) ( chars[0] ^ 0x09 );
		}
		return chars;
	}
}
