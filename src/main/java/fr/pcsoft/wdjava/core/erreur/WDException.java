/*
 * Base WLanguage error as an unchecked exception, with an optional numeric code and a message
 * accessor that never returns null.
 */
package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreur WLanguage : levée par {@link WDErreurManager}, interceptée par les blocs CAS EXCEPTION/CAS ERREUR du code
 * généré.
 */
public class WDException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero means no code was given; only the (message, code) constructor sets another value.
	 */
	private int code = 0;

	public WDException() {
		super();
	}

	public WDException(String message) {
		super(message);
	}

	public WDException(String message, int code) {
		super(message);
		this.code = code;
	}

	public WDException(String message, Throwable cause) {
		super(message, cause);
	}

	public WDException(Throwable cause) {
		// The message comes from the cause, so a null cause gives a null message instead of a
		// NullPointerException.
		super(cause == null ? null : cause.getMessage(), cause);
	}

	/** Code de l'erreur (ErreurInfo(errCode)), 0 si non précisé. */
	public int getCode() {
		return this.code;
	}

	/** Message de l'erreur (ErreurInfo()). */
	public String getMessageErreur() {
		final String m = getMessage();
		return m == null ? "" : m;
	}
}
