/*
 * Implemented by nodes that report a namespace URI, the value PortType.findOperation compares
 * against operation declarations.
 */
package fr.pcsoft.wdjava.ws.description;

public interface HasNamespace {
	public String getNamespaceUri();
}
