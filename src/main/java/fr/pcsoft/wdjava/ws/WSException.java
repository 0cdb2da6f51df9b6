/*
 * Carries an error message together with an integer code that getCode reports; the message-only
 * constructor sets that code to 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Erreur d'un appel ou d'une description de webservice, avec son code d'erreur.
 */
public class WSException extends ExecutionListener {
	private final int code;

	public WSException(String message, int code) {
		super(message);
		this.code = code;
	}

	public WSException(String message) {
		this(message, 0);
	}

	@Override
	public int getCode() {
		return code;
	}
}
