/*
 * Traversal over a TagCollection that adds a type check to the generic CollectionTraversal setup.
 * Once the source is set up, the traversal variable must accept the collection's element class, or
 * an error naming both types is raised. The message template is built once, when the class loads.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class TagCollectionTraversal extends CollectionTraversal {
    private static final String messageTemplate = decodeChars(toCharArray(""));
    /**
     * Kept only to read the element class and element type for that check.
     */
    final TagCollection tagCollection;

    TagCollectionTraversal(TagCollection collection, IWDCollection db, WDObjet nBeginIndex, WDObjet nEndIndex, WDObjet nStep, boolean forward, boolean autoRewind) {
        super(db, nBeginIndex, nEndIndex, nStep, forward, autoRewind);
        tagCollection = collection;
    }

    @Override
    protected void setupSource() {
        super.setupSource();
        // the traversal variable must accept the collection's element type
        if (getVariableParcours().checkType(tagCollection.getElementClass()) == null) {
            // raiseError receives the variable's type name and the collection element's type name
            // as the message arguments.
            WDErreurManager.raiseError(MessageFormatter.formatMessage(messageTemplate, getVariableParcours().getNomType(), DataConverter.getTypeName(tagCollection.getTypeElement())));
        }
    }

    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int keyIndex = i % 5;
            // Each character is XORed with one of five key characters, chosen by its position
            // modulo 5, and the result is interned.
            chars[i] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 'V' : '7' : 'p' : 'i' : 'h') ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private static char[] toCharArray(String str) {
        char[] charArray = str.toCharArray();
        // A single character is XORed here with the last key character before decodeChars applies
        // the first one.
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'V');
        }
        return charArray;
    }
}
