/*
 * Checked exception for unreadable XML or a move that cannot be made. The second constructor keeps
 * the underlying cause.
 */
package fr.pcsoft.wdjava.xml;

/**
 * Document XML illisible ou déplacement impossible dans le document.
 */
public class XMLException extends Exception {

	private static final long serialVersionUID = 1L;

	public XMLException(String message) {
		super(message);
	}

	public XMLException(String message, Throwable cause) {
		super(message, cause);
	}
}
