/*
 * Runs the click code of the right-click button held by the listener's control; nothing happens
 * without one.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Clic droit sur un champ qui a son propre bouton de clic droit (..ClicDroit) : le code de ce bouton s'exécute.
 */
class ContextClickTask implements Runnable {
	final ContextClickListener listener;

	@Override
	public void run() {
		ChampControl bouton = listener.control.rightClickHandler;
		// Read at run time, so the button current when the task runs is the one clicked.
		if (bouton != null) {
			bouton.executerClic();
		}
	}

	ContextClickTask(ContextClickListener listener) {
		this.listener = listener;
	}
}
