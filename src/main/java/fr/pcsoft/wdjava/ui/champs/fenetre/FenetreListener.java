/*
 * Turns window activation into a single refresh callback: onWindowActivated forwards to
 * onFenetreChanged, while the defaults for opening and closing do nothing, so an implementer
 * writes only the refresh.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Écouteur du rafraîchissement d'une fenêtre : appelé quand la fenêtre revient au premier plan (ses vues peuvent
 * avoir été recréées). S'enregistre par {@link WDFenetre#ajouterEcouteurFenetre(WindowListener)}.
 */
public interface FenetreListener extends WindowListener {

	void onFenetreChanged(WDFenetre fenetre);

	@Override
	default void onWindowOpened(WDFenetre fenetre) {
	}

	@Override
	default void onWindowClosed(WDFenetre fenetre) {
	}

	@Override
	default void onWindowActivated(WDFenetre fenetre) {
		onFenetreChanged(fenetre);
	}
}
