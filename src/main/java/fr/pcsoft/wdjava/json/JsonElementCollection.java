/*
 * Access to a JSON value either as an indexed element or as a fresh collection.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

public interface JsonElementCollection {
	WDObjet getElementAt(int index);
	IWDCollection getCollection();
}
