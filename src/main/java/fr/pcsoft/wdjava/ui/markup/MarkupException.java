/*
 * Checked exception that carries only a message describing the faulty formatting sequence.
 */
package fr.pcsoft.wdjava.ui.markup;

/**
 * Séquence de mise en forme incorrecte ou tronquée dans un texte analysé par {@link MarkupParser}.
 */
public class MarkupException extends Exception {

	private static final long serialVersionUID = 1L;

	public MarkupException(String message) {
		super(message);
	}
}
