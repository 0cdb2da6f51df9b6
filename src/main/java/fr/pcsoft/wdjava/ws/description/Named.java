/*
 * Anything that reports a namespace URI as a string.
 */
package fr.pcsoft.wdjava.ws.description;

public interface Named {
	String getNamespaceUri();
}
