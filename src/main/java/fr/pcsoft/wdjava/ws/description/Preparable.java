/*
 * Callback asking an object to finish its setup, as ComplexType does by resolving its target and
 * collecting its children.
 */
package fr.pcsoft.wdjava.ws.description;

public interface Preparable {
	void prepare();
}
