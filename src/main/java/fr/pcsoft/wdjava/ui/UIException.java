/*
 * Checked exception that carries a user-facing message plus an optional technical detail string,
 * which callers read back with getDetail.
 */
package fr.pcsoft.wdjava.ui;

/**
 * Échec d'une opération sur une image ou un dessin (lecture, enregistrement, export) : message pour
 * l'utilisateur et détail technique éventuel.
 */
public class UIException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when the one-argument constructor is used, so readers of getDetail must handle
	 * null.
	 */
	private final String detail;

	public UIException(String message) {
		// Delegates with a null detail, so both constructors end in the same field setup.
		this(message, null);
	}

	public UIException(String message, String detail) {
		super(message);
		this.detail = detail;
	}

	/** Détail technique de l'erreur (message de l'exception d'origine), null s'il n'y en a pas. */
	public String getDetail() {
		return detail;
	}
}
