/*
 * Unchecked exception that carries the closing window and uses its name as the message, or no
 * message when the window is null.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/** Levée quand la fenêtre dont le code s'exécute se ferme : le code en cours de la fenêtre s'arrête là. */
public class WindowClosedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so a deserialized copy comes back with a null window.
	 */
	private final transient WDFenetre fenetre;

	public WindowClosedException(WDFenetre fenetre) {
		super(fenetre != null ? fenetre.getName() : null);
		this.fenetre = fenetre;
	}

	public WDFenetre getFenetre() {
		return fenetre;
	}
}
