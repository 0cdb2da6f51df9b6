/*
 * Stores WDGeoPosition elements in a linked list for the collection base class, which creates
 * elements through createElement and reads them through getList. The list exists only between
 * initList and release. release calls release on each position, empties the list and sets it to
 * null, so getList returns null afterwards.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.LinkedList;
import java.util.List;

class GeoPositionBuffer extends AbstractWDCollection<WDGeoPosition> {

    @Override
    public void release() {
        // Checking for null makes repeated release calls, or a release before initList, harmless.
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

    @Override
    protected WDGeoPosition createElement() {
        return new WDGeoPosition();
    }

    @Override
    public List<WDGeoPosition> getList() {
        return items;
    }

    @Override
    public void initList() {
        items = new LinkedList<WDGeoPosition>();
    }

    /**
     * The callback argument is not kept; construction only delegates to the private constructor.
     */
    GeoPositionBuffer(Object callback) {
        this();
    }

    private GeoPositionBuffer() {
    }

    @Override
    public Class getElementClass() {
        return WDGeoPosition.class;
    }

    private LinkedList<WDGeoPosition> items;
}
