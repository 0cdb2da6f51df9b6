/*
 * Callbacks a window sends to objects registered on it as it opens, finishes its initialisation,
 * comes back to the front and closes. Only opening and closing must be implemented.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Écouteur de la vie d'une fenêtre (ajouterEcouteurFenetre) : ouverture, fin de l'initialisation, retour au
 * premier plan, fermeture.
 */
public interface WindowListener {
	void onWindowOpened(WDFenetre fenetre);

	void onWindowClosed(WDFenetre fenetre);

	/** La fenêtre a fini son initialisation. */
	default void onWindowReady(WDFenetre fenetre) {
	}

	/** La fenêtre revient au premier plan. */
	default void onWindowActivated(WDFenetre fenetre) {
	}
}
