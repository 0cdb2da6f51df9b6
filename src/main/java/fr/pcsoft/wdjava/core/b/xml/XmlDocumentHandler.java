/*
 * Contract for deserializing from an XML document: it exposes the current node as an
 * XmlStreamHandler, parses a given node into a value and looks up values by name. The constants
 * name the document element and the href, type and arrayType attributes, plus an empty string.
 */
package fr.pcsoft.wdjava.core.b.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDException;
import fr.pcsoft.wdjava.core.serialization.Deserializer;
import fr.pcsoft.wdjava.xml.WDXmlException;
import fr.pcsoft.wdjava.xml.classic.XmlStreamHandler;

/**
 * Interface pour la gestion des documents XML.
 *
 */
public interface XmlDocumentHandler
		extends
			Deserializer
{
	public static final String DOCUMENT_TAG = "DOCUMENT";
	public static final String HREF_ATTR = "href";
	public static final String TYPE_ATTR = "type";
	public static final String ARRAY_TYPE_ATTR = "arrayType";
	public static final String EMPTY_STRING = "";

	public WDObjet getValue(String pName);

	public XmlStreamHandler getNode();

	public Object parseNode(XmlStreamHandler pNode) throws WDException, WDXmlException;
}
