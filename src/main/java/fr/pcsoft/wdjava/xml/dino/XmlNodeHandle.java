/*
 * Gives access to a wrapped DOM node and its parent handle.
 */
package fr.pcsoft.wdjava.xml.dino;

import org.w3c.dom.Node;

public interface XmlNodeHandle
{
	XmlNodeHandle getParent();

	Node getDomNode();
}
