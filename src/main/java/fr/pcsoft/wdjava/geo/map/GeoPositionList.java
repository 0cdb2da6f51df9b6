/*
 * Stores WDGeoPosition elements in a linked list for the collection base class, which builds them
 * through createElement and reads them through getList. initList must run before elements are
 * added. release frees each position, clears the list and nulls it, so getList returns null until
 * initList runs again.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.LinkedList;
import java.util.List;

class GeoPositionList extends AbstractWDCollection<WDGeoPosition> {
    private LinkedList<WDGeoPosition> items;

    @Override
    public Class getElementClass() {
        return WDGeoPosition.class;
    }

    @Override
    public void release() {
        // The null check lets release run twice, or before initList, without effect.
        if (items != null) {
            for (WDGeoPosition i : items) {
                i.release();
            }
            items.clear();
            items = null;
        }
    }

    @Override
    public int getTypeElement() {
        return 111;
    }

    /**
     * The allocator argument is not kept; this only forwards to the private constructor.
     */
    GeoPositionList(CartePolygoneAllocator allocator) {
        this();
    }

    private GeoPositionList() {
    }

    @Override
    public void initList() {
        items = new LinkedList<WDGeoPosition>();
    }

    @Override
    protected WDGeoPosition createElement() {
        return new WDGeoPosition();
    }

    @Override
    public List<WDGeoPosition> getList() {
        return items;
    }
}
