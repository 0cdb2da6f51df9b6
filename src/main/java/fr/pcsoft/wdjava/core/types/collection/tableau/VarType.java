/*
 * Transformer that extracts one field from an element for sorting or lookup. On first use it
 * builds a resolver through owner.createTransformer(classe, parentFieldNames) to reach the parent
 * object. It then checks that the result is a WDObjetCopiable and reads the field named by
 * lastFieldName by reflection. The resolver and the field are found once and cached, so later
 * calls reuse them whatever the element's runtime class. Any exception is logged, and the
 * transform then returns null.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ReflectUtils;
import fr.pcsoft.wdjava.core.poo.WDObjetCopiable;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.lang.reflect.Field;

/// Implémentation d'un transformateur de variable typé
class VarType implements Transformer
{
	/// Chaînes chiffrées
	private static final String[] encodedNames = new String[]
	{
		decrypt( toKeyChars( "" )),
		decrypt( toKeyChars( "" )),
		decrypt( toKeyChars( "" )),
		decrypt( toKeyChars( "" )),
		decrypt( toKeyChars( "" ))
	};

	/**
	 * Stays null until the first transform call creates it.
	 */
	Transformer resolver;
	
	/// Tableau propriétaire de la méthode de transformation
	final AbstractTableau owner;
	
	/// Classe de base de la chaîne
	final Class classe;
	
	/// Noms des champs parents
	final String parentFieldNames;
	
	/// Nom de champ d'accès
	final String lastFieldName;

	/// Champ mis en cache
	private Field cachedField;
	
	/// Transformation
	@Override
	public WDObjet transform( WDObjet pElement )
	{
		try
		{
			if( resolver==null )
			{
				resolver = owner.createTransformer( classe, parentFieldNames );
			}
			WDObjet elem = (WDObjet)resolver.transform( pElement ).checkType( WDObjetCopiable.class );
			if( cachedField==null )
			{
				// The first non-null lookup wins: first the runtime class of the resolved element,
				// then classe with two other name formats.
				cachedField = ReflectUtils.findFieldByName(elem.getClass(), DataConverter.format( lastFieldName, encodedNames[1] ) );
				if( cachedField==null )
				{
					cachedField = ReflectUtils.findFieldByName(classe, DataConverter.format( lastFieldName, encodedNames[4] ) );
				}
				if( cachedField==null )
				{
					cachedField = ReflectUtils.findFieldByName(classe, DataConverter.format( lastFieldName, encodedNames[0] ) );
				}
				if( cachedField==null )
				{
					// Raised only when none of the three lookups finds the field.
					WDErreurManager.raiseError(MessageFormatter.getFormattedString(encodedNames[2],lastFieldName, ReflectUtils.getSimpleClassName(classe)));
				}
			}
			// The cached field is reused for every later element, so all elements are expected to
			// share the class found on the first call.
			return (WDObjet)cachedField.get( elem );
		}
		catch( Exception e )
		{
			// Reflection and resolver failures end here and fall through to the null return.
			DebugAssertLog.logError(encodedNames[3], e);
		}
		return null;
	}
	
	public VarType( AbstractTableau tableau, Class classe, String pParentFieldNames, String pLastFieldName )
	{
		super();
		this.owner            = tableau;
		this.classe           = classe;
		this.parentFieldNames = pParentFieldNames;
		this.lastFieldName    = pLastFieldName;
	}
	private static String decrypt( char[] pKey )
	{
		int nSize = pKey.length;
		for( int i = 0; nSize>i; i++ )
		{
			char ch = pKey[i];
			// Same index modulo 5 XOR pattern with different constants; for example, index 3 is
			// XORed with 93.
			switch( i % 5 )
			{
				case 0:
					ch ^= 103;
					break;
				case 1:
					ch ^= 14;
					break;
				case 2:
					ch ^= 48;
					break;
				case 3:
					ch ^= 93;
					break;
				default:
					ch ^= 84;
			}
			pKey[i] = (char)ch;
		}
		return new String( pKey ).intern();
	}
	/// Préparation d'une clef
	private static char[] toKeyChars(String pName)
	{
		char[] cName = pName.toCharArray();
		// Only a one-character name gets the extra XOR with 0x54.
		if( cName.length==1 )
		{
			cName[0]^=0x54;
		}
		return cName;
	}
}
