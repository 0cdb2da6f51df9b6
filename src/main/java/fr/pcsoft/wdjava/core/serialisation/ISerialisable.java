/*
 * Contract for objects that write and read themselves as JSON, through SerialiseurObjet and
 * DeserialiseurObjet, and as XML, through SerialiseurXML and DeserialiseurXML. XML writing reports
 * IOException, while the other three methods report SerialisationException.
 */
package fr.pcsoft.wdjava.core.serialisation;

import fr.pcsoft.wdjava.core.serialisation.objet.DeserialiseurObjet;
import fr.pcsoft.wdjava.core.serialisation.objet.SerialiseurObjet;
import fr.pcsoft.wdjava.core.serialisation.xml.DeserialiseurXML;
import fr.pcsoft.wdjava.core.serialisation.xml.SerialiseurXML;

import java.io.IOException;

/**
 * Objet sérialisable (Sérialise/Désérialise) en JSON et en XML.
 */
public interface ISerialisable {
	void serialize(SerialiseurObjet serialiseur) throws SerialisationException;

	void deserialize(DeserialiseurObjet deserialiseur) throws SerialisationException;

	void serialize(SerialiseurXML serialiseur) throws IOException;

	void deserialize(DeserialiseurXML deserialiseur) throws SerialisationException;
}
