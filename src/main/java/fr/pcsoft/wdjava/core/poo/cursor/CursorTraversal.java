/*
 * Traverses a cursor-backed collection like any other collection traversal, but first checks that
 * the loop variable's type matches the collection's element type. If the types differ, it raises
 * an error naming both. The base traversal receives the collection as an IWDCollection, while the
 * typed reference is kept so the element type can be asked for.
 */
package fr.pcsoft.wdjava.core.poo.cursor;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours d'une collection basée sur un curseur, qui vérifie le type de la variable de parcours.
 */
class CursorTraversal extends CollectionTraversal
{

	private final static String messages=decodeChars(xorChars(new 
			String("")
			));
	
	/**
	 * Typed reference used only to read the element type during initialisation.
	 */
	final CursorCollection collection;
	
	CursorTraversal(CursorCollection collection, IWDCollection base, WDObjet wdDebut, WDObjet wdFin, WDObjet wdParcours, boolean sensPositif, boolean contientChaine) {
		super(base, wdDebut, wdFin, wdParcours, sensPositif, contientChaine);
		this.collection=collection;
	}
	@Override
	protected void initialize()
	{
		// Base setup runs before the loop variable's type is compared.
		super.initialize();
		
		//La collection doit être du bon type
		if (loopVariable.getTypeVar()!=collection.getTypeElement()) {
			WDErreurManager.raiseError(MessageFormatter.format(messages,loopVariable.getNomType(),DataConverter.getTypeName(collection.getTypeElement())));
		}
	}

	// Décodage des chaînes par XOR
	private static String decodeChars(char[] chars)
	{
	int length=chars.length;
	for(int i=0;length>i;i++)
	{
		switch(i%5)
		{
		case 0:
			chars[i]=(char)(chars[i]^55);
			break;
		case 1:
			chars[i]=(char)(chars[i]^88);
			break;
		case 2:
			chars[i]=(char)(chars[i]^111);
			break;
		case 3:
			chars[i]=(char)(chars[i]^31);
			break;
		default:
			chars[i]=(char)(chars[i]^78);
		}
	}
	return new String(chars).intern();}
	private static char[] xorChars(String encoded)
	{
	char[] encodedChars=encoded.toCharArray();
	if(encodedChars.length==1)
	{
		encodedChars[0]=(char)(encodedChars[0]^78);
	}
	return encodedChars;}
}
