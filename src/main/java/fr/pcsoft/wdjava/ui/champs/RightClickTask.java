/*
 * A Runnable that, when run, triggers the click code of the button it was built with; the listener
 * is stored alongside it.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Clic droit sur un champ sans bouton de clic droit : le code du bouton de clic droit de son conteneur s'exécute.
 */
class RightClickTask implements Runnable {
	final ContextClickListener listener;
	final ChampControl bouton;

	@Override
	public void run() {
		bouton.executerClic();
	}

	RightClickTask(ContextClickListener listener, ChampControl bouton) {
		this.listener = listener;
		this.bouton = bouton;
	}
}
