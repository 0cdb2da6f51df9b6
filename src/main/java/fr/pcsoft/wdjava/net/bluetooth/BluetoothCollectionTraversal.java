/*
 * Traversal over a Bluetooth collection: the base CollectionTraversal does the iteration, and
 * setupSource adds a check that the start object has the collection's element type. A mismatch
 * raises an error whose message names both the given type and the expected type.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class BluetoothCollectionTraversal extends CollectionTraversal
{
	/**
	 * The message is formatted with two arguments: the start object's type name and the
	 * description of the expected element type.
	 */
	private static final String STR_ERR_TYPE_INCOMPATIBLE = decode( toChars( "" ) );
	private final BluetoothCollectionBase bluetoothCollection;
	
	@Override
	protected void setupSource()
	{
		// The type check runs after the base setup and reads startObj.
		super.setupSource();
		
		WDObjet startWrapper = this.startObj;
		// Le type de l'élément de départ doit être celui des éléments de la collection
		if( startWrapper.getTypeVar() != bluetoothCollection.getTypeElement() )
		{
			WDErreurManager.raiseError( MessageFormatter.format( STR_ERR_TYPE_INCOMPATIBLE , startWrapper.getNomType() , DataConverter.getErrorMessage( bluetoothCollection.getTypeElement() ) ) );
		}
	}
	
	// Décodage des chaînes constantes
	private static String decode( char[] pChars )
	{
		int length = pChars.length;
		// The keys are 87, 109, 84, 51, 84 by position modulo 5; position 2 has no case and falls
		// to the default, so it shares 84 with position 4.
		for( int i = 0; length > i; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0: key = 87; break;
				case 1: key = 109; break;
				case 3: key = 51; break;
				default: key = 84;
			}
			pChars[i] = (char)( pChars[i] ^ key );
		}
		return new String( pChars ).intern();
	}
	
	private static char[] toChars( String pValue )
	{
		char[] chars = pValue.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0x54;
		}
		return chars;
	}
	
	/*+[ Constructeur(s) ]++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	BluetoothCollectionTraversal( BluetoothCollectionBase pCollection, IWDCollection pSrc
			, WDObjet pStart, WDObjet pPas, WDObjet pEnd
			, boolean pSens, boolean pCycle )
	{
		// pSrc goes to the base traversal, while pCollection is kept only to supply the element
		// type for the check.
		super( pSrc , pStart , pPas , pEnd , pSens , pCycle );
		bluetoothCollection = pCollection;		
	}
}
