/*
 * Contract for emitting JSON in stream order: start and end calls must nest like the brackets they
 * produce, writeField and writeInt write a keyed member inside an object, and writeValue writes a
 * bare value such as an array element.
 */
package fr.pcsoft.wdjava.core.b.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDException;
import fr.pcsoft.wdjava.core.serialization.Serializer;

public interface JsonWriter
		extends
			Serializer
{
	public void startObject() throws WDException;

	public void endObject() throws WDException;

	public void startArray() throws WDException;

	public void endArray() throws WDException;

	public void writeField(String pField, WDObjet pValue) throws WDException;

	public void writeInt(String pField, int pValue) throws WDException;

	public void writeValue(WDObjet pValue) throws WDException;
}
