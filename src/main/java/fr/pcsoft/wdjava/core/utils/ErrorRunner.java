/*
 * Runnable that holds a BackgroundTask and calls its dispatch method on whichever thread runs it.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Rend compte sur le thread du traitement de l'erreur survenue dans une tâche de fond.
 */
class ErrorRunner implements Runnable {
	final BackgroundTask outer;

	ErrorRunner(BackgroundTask tache) {
		this.outer = tache;
	}

	@Override
	public void run() {
		this.outer.dispatch();
	}
}
