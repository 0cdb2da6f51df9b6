/*
 * List of keyed entries that copies each change into the owning collection's map, keeping list
 * order and key lookup in step. Only add at an index, remove at an index and clear update that
 * map. Every other ArrayList method leaves it unchanged.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.KeyedObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.util.ArrayList;

class SynchronizedEntryList extends ArrayList<WDObjet> {

     private static final String ERROR_TEXT = decodeChars(toChars(""));
     final WDKeyValueCollection owner;

    @Override
    public void add(int i, WDObjet wdObjet) {
        // The cast throws ClassCastException for any element that is not a KeyedObject.
        KeyedObject pair = (KeyedObject) wdObjet;
        if (!pair.hasKey()) {
            WDErreurManager.raiseError(
                    MessageFormatter.formatError(ERROR_TEXT, new String[0]));
        }
        // If raiseError returns, the entry is still stored: first in the list, then in the map
        // under its own key.
        super.add(i, wdObjet);
        owner.map.put(pair.getKey(), wdObjet);
    }

    @Override
    public void clear() {
        super.clear();
        owner.map.clear();
    }

    @Override
    public WDObjet remove(int i) {
        WDObjet wdObjet = super.remove(i);
        // super.remove throws on a bad index rather than returning null, so this check only skips
        // null elements stored in the list.
        if (wdObjet != null) {
            owner.map.remove(((KeyedObject) wdObjet).getKey());
        }
        return wdObjet;
    }

    SynchronizedEntryList(WDKeyValueCollection wDKeyValueCollection) {
        owner = wDKeyValueCollection;
    }

    private static char[] toChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 93;
        }
        return c;
    }

    private static String decodeChars(char[] c) {
        char key;
        int l = c.length;
        for (int i = 0; l > i; i++) {
            int n = i % 5;
            key = (char) (n != 0 ? (n != 1 ? (n != 2 ? (n != 3 ? 93 : 67): 53) : 72) : 125);
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }
}
