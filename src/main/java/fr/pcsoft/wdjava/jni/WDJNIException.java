/*
 * Exception raised when a call to the native engine fails, carrying a message and an optional
 * detail. It also gives the value the WLanguage function returns on failure, as an int, a string
 * or a boolean.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Échec d'un appel au moteur natif (message, détail éventuel).
 */
public class WDJNIException extends ExecutionListener {

	private static final long serialVersionUID = 1L;

	/** Valeur que renvoie la fonction WLanguage quand l'appel natif échoue (vide par défaut). */
	public fr.pcsoft.wdjava.core.WDObjet getReturnValue() {
		// A new empty value is built on each call, so getReturnInt and getReturnString both derive
		// from the same empty result.
		return new fr.pcsoft.wdjava.core.types.WDVoid("");
	}

	public WDJNIException(String message) {
		super(message);
	}

	public WDJNIException(String message, String detail) {
		super(message, detail);
	}

	public WDJNIException(String message, Throwable cause) {
		// The cause's message becomes the detail, or null when there is no cause, and initCause
		// attaches the cause itself so its stack trace is kept.
		super(message, cause == null ? null : cause.getMessage());
		initCause(cause);
	}

	public int getReturnInt() {
		return getReturnValue().getInt();
	}

	public String getReturnString() {
		return getReturnValue().getString();
	}

	public boolean getReturnBoolean() {
		return getValeurRetour();
	}
}
