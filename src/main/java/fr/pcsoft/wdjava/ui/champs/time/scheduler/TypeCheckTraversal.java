/*
 * Checks, when a traversal over a collection is set up, that the traversal variable's type is
 * accepted by the owning collection's element class, and signals an error otherwise. The
 * constructor hands the traversal arguments to the base class and keeps the owner, and setupSource
 * runs the check after the base setup.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours d'une collection qui vérifie, à son initialisation, que le type de ses éléments est accepté.
 */
class TypeCheckTraversal
				extends CollectionTraversal
{
	/**
	 * Message template built once, at class load, through toCharKey and decodeChars.
	 */
	private static final String typeErrorMessage = decodeChars( toCharKey( "" ) );

	private final RessourcePlanningCollection owner;

	@Override
	protected void setupSource()
	{
		super.setupSource();
		// A null result from checkType counts as a mismatch; the message names the variable's type
		// and the owner's element type.
		if( getVariableParcours().checkType( owner.getElementClass() ) == null )
		{
			WDErreurManager.signalError( MessageFormatter.format( typeErrorMessage, getVariableParcours().getNomType(), DataConverter.getErrorMessage( owner
							.getTypeElement() ) ) );
		}
	}

	TypeCheckTraversal( RessourcePlanningCollection _owner, IWDCollection source, WDObjet start, WDObjet limit, WDObjet step,
		boolean ascending, boolean closed )
	{
		super( source, start, limit, step, ascending, closed );
		owner = _owner;
	}

	/*
	 * Déchiffrement des chaines
	 */
	private static String decodeChars(final char[] chr)
	{
		char car;
		// Each char is XORed with one of five keys chosen by its index modulo 5; the array is
		// changed in place and the string interned.
		for( int i = 0, y = chr.length; y > i; )
		{
			car = chr[i];
			switch( i % 5 )
			{
				case 0:
					car ^= 63;
					break;
				case 1:
					car ^= 92;
					break;
				case 2:
					car ^= 125;
					break;
				case 3:
					car ^= 15;
					break;
				default:
					car ^= 91;
			}
			chr[i++] = car;
		}
		return new String( chr ).intern();
	}

	/*
	 * Conversion châine en char[]
	 */
	private static char[] toCharKey(final String key)
	{
		final char[] chr = key.toCharArray();
		// A one-char input gets an extra XOR before decodeChars applies its own.
		if( chr.length == 1 )
			chr[0] ^= 91;
		return chr;
	}
}
