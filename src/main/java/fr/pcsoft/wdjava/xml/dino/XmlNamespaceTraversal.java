/*
 * Traversal built on CollectionTraversal over a given source, keeping a WDXMLAttributeCollection
 * as owner. setupSource adds one rule: after the base setup, the start variable must have extended
 * type 2005.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class XmlNamespaceTraversal
		extends CollectionTraversal
{
	/**
	 * Message key built at class load for the type-mismatch error.
	 */
	private static final String	messageKey	= decodeString( xorChars("") );

	final WDXMLAttributeCollection		owner;

	@Override
	protected void setupSource()
	{
		super.setupSource();
		// Any other extended type raises an error naming the start variable's type and the message
		// for type 2005.
		if( startObj.getTypeVarExt() != 2005 )
		{
			WDErreurManager.raiseError( MessageFormatter.format( XmlNamespaceTraversal.messageKey , startObj.getNomType() , DataConverter
					.getErrorMessage( 2005 ) ) );
		}
	}

	XmlNamespaceTraversal( WDXMLAttributeCollection collection , IWDCollection source , WDObjet wdDebut , WDObjet wdIndice , WDObjet wdLen , boolean ret ,
			boolean avant )
	{
		// The base traversal works on the source argument, not on the owner.
		super(source,wdDebut,wdIndice,wdLen,ret,avant);
		this.owner = collection;
	}

	private static String decodeString( char[] chars )
	{
		int ch = 0;
		char[] k = { 0x6d , 0x33 , 0x38 , 0x38 , 0x6c };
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
