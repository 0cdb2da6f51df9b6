/*
 * Database element that holds named items. It can iterate its children, look an item up by name
 * through two methods, report its name and create a traversal, reversed on request.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.database.DatabaseElement;

import java.util.Iterator;

public interface HfRecordContainer extends DatabaseElement {
    IWDParcours createTraversal(boolean reverse);

    <TYPE extends ItemInfo> TYPE getItemByName(String itemName);

    Iterator<? extends ItemInfo> iterateChildren();

    <TYPE extends ItemInfo> TYPE findItemByName(String itemName);

    String getName();
}
