/*
 * Declares the operations of an XML stream filter. init sets a tag name, an optional wildcard,
 * level bounds and a position. Later calls test DOM nodes against those settings.
 */
package fr.pcsoft.wdjava.xml.classic;

import org.w3c.dom.Node;

import fr.pcsoft.wdjava.xml.WDXmlException;

/**
 * Interface d'analyse d'un flux XML.<br>
 *
 */
public interface XmlStreamHandler
{
	void init(String tagName, boolean tagWildCard, int level, int maxLevel,boolean isInValue, int position)
			throws WDXmlException;

	boolean isReady() throws WDXmlException;

	boolean isInRange(int level, int more) throws WDXmlException;

	boolean accepts(Node n) throws WDXmlException;

	String getText() throws WDXmlException;

	boolean skips(Node n) throws WDXmlException;

	boolean isEmpty() throws WDXmlException;

	int getLevel() throws WDXmlException;

	/**
	 * This is the only method here that declares no WDXmlException.
	 */
	void reset();

	boolean isDone() throws WDXmlException;

	String getTagName() throws WDXmlException;

	int getPosition() throws WDXmlException;

}
