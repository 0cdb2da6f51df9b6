// Stand-in for an outside SOAP library that can't be had (org.ksoap2clone is served by no repository):
// written here from what the runtime's callers use. Reads and writes the XML text of one mapped type.
package org.ksoap2clone.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface Marshal
{
	/** Lit la valeur ; le parseur est sur la balise ouvrante de l'élément et finit sur sa fermante. */
	Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException;

	/** Ecrit le contenu de l'élément (la balise est écrite par l'enveloppe). */
	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	/** Déclare le type (espace de noms, nom XSD, classe) auprès de l'enveloppe. */
	void register(SoapSerializationEnvelope envelope);
}
