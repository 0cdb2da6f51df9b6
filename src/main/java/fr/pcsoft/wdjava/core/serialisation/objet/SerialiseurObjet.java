/*
 * JSON writer for class and structure instances; debutObjet and finObjet are aliases of
 * startObject and endObject and must be called in matching pairs around each instance's members.
 */
package fr.pcsoft.wdjava.core.serialisation.objet;

import fr.pcsoft.wdjava.core.b.json.JsonStringWriter;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;

/**
 * Sérialisation d'un objet (instance de classe/structure) en JSON : un objet par instance, un champ par membre.
 */
public class SerialiseurObjet extends JsonStringWriter {

	public void debutObjet() throws SerialisationException {
		startObject();
	}

	public void finObjet() throws SerialisationException {
		endObject();
	}
}
