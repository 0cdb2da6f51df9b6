/*
 * Serialisation failure that carries a message and an optional detail.
 */
package fr.pcsoft.wdjava.core.serialisation;

/**
 * Échec d'une sérialisation ou d'une désérialisation (message, détail éventuel).
 */
public class SerialisationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String detail;

	public SerialisationException(String message) {
		this(message, (String) null);
	}

	public SerialisationException(String message, String detail) {
		super(message);
		this.detail = detail;
	}

	public String getDetail() {
		// Never returns null: a missing detail reads as an empty string, so callers can
		// concatenate it directly.
		return this.detail == null ? "" : this.detail;
	}
}
