/*
 * Iterates over the elements list of an AbstractTableau by position and can remove the element it
 * returned last. index is the next position to read, and lastIndex is the last returned position,
 * or -1 when remove is not allowed.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class TableauIterator implements Iterator<WDObjet> {
    final AbstractTableau owner;

    int index;
    int lastIndex;

    public TableauIterator(AbstractTableau tableau) {
        owner = tableau;
        index = 0;
        lastIndex = -1;

        // An array without an elements list cannot be iterated, so this fails at construction
        // rather than on the first call.
        if (tableau.elements == null) throw new IllegalStateException();
    }

    public void remove() {
        try {
            if (lastIndex < 0) throw new IllegalStateException();
            owner.elements.remove(lastIndex);
            // Removal shifts later elements left by one, so index moves back to keep the same next
            // element; e.g. after next() returned position 2 index is 3, remove deletes 2 and
            // index becomes 2.
            if (lastIndex < index) index -= 1;
            // Reset so that a second remove without an intervening next throws
            // IllegalStateException.
            lastIndex = -1;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public WDObjet next() {
        try {
            WDObjet result = owner.elements.get(index);
            lastIndex = index;
            index += 1;
            return result;
        } catch (IndexOutOfBoundsException e) {
            // Reading past the end is reported as NoSuchElementException, as the Iterator contract
            // requires.
            throw new NoSuchElementException();
        }
    }

    public boolean hasNext() {
        try {
            return index < owner.elements.size();
        } catch (IllegalStateException e) {
            throw e;
        }
    }
}
