/*
 * Traverses a collection and makes sure the start object it sets up is an XSD entity bound to the
 * collection's element type. An entity bound to another node is moved to the collection owner's
 * document and element node, and its value is reset. Any other object raises an error. The static
 * helpers build the error text once, at class load.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class ElementTypeChangeAction extends CollectionTraversal {

	/**
	 * Error text for a start object that is not an XSD entity, built once at class load by running
	 * the char data through stringToChars and then decryptChars.
	 */
	private static final String				erreurMessage	= decryptChars(stringToChars(""));
	final WDWSElementCollection					elementCollection;

	ElementTypeChangeAction(WDWSElementCollection collectionElements, IWDCollection collection, WDObjet objet1,
			WDObjet objet2, WDObjet objet3, boolean option1, boolean option2) {
		super(collection, objet1, objet2, objet3, option1, option2);
		elementCollection = collectionElements;
	}

	@Override
	protected void setupSource() {
		// The base setup runs first; the type check below then works on startObj.
		super.setupSource();
		final WDWSEntiteXSD element = startObj.checkType(WDWSEntiteXSD.class);
		// A null result means startObj is not a WDWSEntiteXSD, so the error is raised with the
		// object's type name and the message for code 2005.
		if (element == null) {
			WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(erreurMessage, startObj.getNomType(), DataConverter.getErrorMessage(2005)));
		}
		else if (element.getNode() != elementCollection.elementType) {
			// Rattache l'élément au type de la collection et réinitialise sa valeur
			element.document = elementCollection.owner.document;
			element.node = elementCollection.elementType;
			// The old value is emptied and dropped before initValue runs, so nothing from the
			// previous node carries over to the new one.
			element.value.clear();
			element.value = null;
			element.initValue();
		}
	}

	/**
	 * A one-char input is XORed once here with the same key decryptChars uses for index 4, on top
	 * of the XOR that decryptChars applies later.
	 */
	private static char[] stringToChars(String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 7;
		}
		return chars;
	}

	// Décodage XOR des chaînes de la classe
	private static String decryptChars(char[] chars) {
		final int length = chars.length;
		// Each char is XORed with a key picked by its index modulo 5, so the keys repeat every
		// five chars; the result is interned.
		for (int k = 0; length > k; k++) {
			chars[k] = (char) (chars[k] ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 7
					: 93 : 36 : 110 : 78));
		}
		return new String(chars).intern();
	}

}
