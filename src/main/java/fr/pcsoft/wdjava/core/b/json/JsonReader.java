/*
 * Contract for reading a parsed JSON value: elements of the current array by index, members of the
 * current object by key, that object's keys, the array length and integer members.
 */
package fr.pcsoft.wdjava.core.b.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDException;
import fr.pcsoft.wdjava.core.serialization.Deserializer;

import java.util.Iterator;

public interface JsonReader
		extends
			Deserializer
{
	public void readAt(int pPosition, WDObjet pWdObjet) throws WDException;

	public void readByKey(String pKey, WDObjet pValue) throws WDException;

	Iterator<String> keys() throws WDException;

	int length2() throws WDException;

	public int getInt2(String pKey) throws WDException;

}
