/*
 * Value that writes itself to a JsonWriter and reads itself back from a JsonReader; both
 * directions fail with WDException.
 */
package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.b.json.JsonReader;
import fr.pcsoft.wdjava.core.b.json.JsonWriter;

/**
 * Valeur qui s'écrit et se relit elle-même en JSON (objets, tableaux).
 */
public interface WDSerializable {
	void serialize(JsonWriter writer) throws WDException;

	void deserialize(JsonReader reader) throws WDException;
}
