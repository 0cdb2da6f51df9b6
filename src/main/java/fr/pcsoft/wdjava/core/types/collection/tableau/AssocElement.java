/*
 * Represents one element of an associative array, keyed by a value converted to the owning
 * WDTableauAssociatif's key type. Reads and writes on the element go through owner.get(key). The
 * occurrence and emptiness checks ask owner.existe with the key's string form. Asking such an
 * element for a reference proxy raises an error. The error message string is built once, when the
 * class loads, by passing characters through toKeyChars and then decrypt.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

/// Élément d'un tableau associatif
class AssocElement extends TableauElement 
{
	/// Message chiffré
	private static final String encodedName = decrypt( toKeyChars( "" ));
	
	final WDTableauAssociatif owner;
	
	/// Constructeur
	public AssocElement( WDTableauAssociatif tableau, WDObjet element, int slot )
	{
		super( tableau, element, slot );
		owner = tableau;
	}

	public AssocElement(WDTableauAssociatif tableau, String s, int slot) 
	{
		super( tableau, s, slot );
		owner = tableau;
	}

	public AssocElement(WDTableauAssociatif tableau, long l, int slot) 
	{
		super( tableau, l, slot );
		owner = tableau;
	}

	public AssocElement(WDTableauAssociatif tableau, double d, int slot) 
	{
		super( tableau, d, slot );
		owner = tableau;
	}

	public AssocElement(WDTableauAssociatif tableau, boolean b, int slot) 
	{
		super( tableau, b, slot );
		owner = tableau;
	}

	public AssocElement(WDTableauAssociatif tableau, int i, int slot) 
	{
		super( tableau, i, slot );
		owner = tableau;
	}

	/// Crée une nouvelle valeur et l'insère dans le tableau
	@Override
	protected WDObjet ensureValue() 
	{
		// Every value operation inherited from TableauElement (increment, decrement, each
		// setValeur overload) reaches the owner's stored value through this lookup by key.
		return owner.get( value );
	}
	
	/// Occurrence
	@Override
	protected int occurrenceCount()
	{
		// existe returns a boolean, so the count can only be 0 or 1.
		return owner.existe(value.getString()) ? 1 : 0 ;
	}
	
	/// Existence
	@Override
	protected boolean isEmpty()
	{
		return !owner.existe(value.getString());
	}

	/// Le proxy de référence n'est pas disponible : erreur
	public WDObjet getRefProxy()
	{
		// If raiseError returns control, the caller gets null.
		WDErreurManager.raiseError( MessageFormatter.getFormattedString( encodedName, new String[0] ));
		return null;
	}
	
	private static String decrypt( char[] pKey )
	{
		int nSize = pKey.length;
		for( int i = 0; nSize>i; i++ )
		{
			char ch = pKey[i];
			// Each character is XORed with one of five constants picked by its index modulo 5; for
			// example, index 7 gives 7 % 5 = 2, so that character is XORed with 71.
			switch( i % 5 )
			{
				case 0:
					ch ^= 69;
					break;
				case 1:
					ch ^= 55;
					break;
				case 2:
					ch ^= 71;
					break;
				case 3:
					ch ^= 9;
					break;
				default:
					ch ^= 36;
			}
			pKey[i] = (char)ch;
		}
		return new String( pKey ).intern();
	}
	/// Préparation d'une clef
	private static char[] toKeyChars(String pName)
	{
		char[] cName = pName.toCharArray();
		// Only a one-character name gets an extra XOR with 0x24; longer names are returned
		// unchanged.
		if( cName.length==1 )
		{
			cName[0]^=0x24;
		}
		return cName;
	}
}
