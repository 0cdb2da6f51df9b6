/*
 * Checked exception carrying only a message; SvgParser also wraps XML, I/O and runtime errors in
 * it.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Attribut ou structure SVG invalide rencontré pendant la construction de l'arbre du document.
 */
public class AttributeException extends Exception {

	public AttributeException(String message) {
		super(message);
	}
}
