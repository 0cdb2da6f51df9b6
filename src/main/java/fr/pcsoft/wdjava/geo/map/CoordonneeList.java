/*
 * Stores WDGglCoordonnee elements in a linked list for the collection base class, which creates
 * elements through createElement and reads them through getList. The list exists only after
 * initList runs. release frees each element and drops the list, so getList returns null until
 * initList is called again.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

import java.util.LinkedList;
import java.util.List;

class CoordonneeList extends AbstractWDCollection<WDGglCoordonnee> {

    @Override
    public void initList() {
        items = new LinkedList<WDGglCoordonnee>();
    }

    @Override
    public void release() {
        // Checking for null makes a second release, or a release before initList, do nothing.
        if (items != null) {
            for (WDGglCoordonnee i : items) {
                i.release();
            }
            items.clear();
            items = null;
        }
    }

    @Override
    public Class getElementClass() {
        return WDGglCoordonnee.class;
    }

    @Override
    public int getTypeElement() {
        return 111;
    }

    private LinkedList<WDGglCoordonnee> items;

    private CoordonneeList() {
    }

    @Override
    protected WDGglCoordonnee createElement() {
        return new WDGglCoordonnee();
    }

    @Override
    public List<WDGglCoordonnee> getList() {
        return items;
    }

    /**
     * The allocator argument is not kept; this only delegates to the private no-argument
     * constructor.
     */
    CoordonneeList(GglCheminAllocator allocator) {
        this();
    }
}
