/*
 * Runnable that shows or hides the current activity's indeterminate progress indicator according
 * to a flag, and does nothing when no activity is current.
 */
package fr.pcsoft.wdjava.api;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Affiche (ou efface) l'indicateur d'activité réseau de l'activité courante ; s'exécute sur le thread de
 * l'interface.
 */
final class NetworkWaitTask implements Runnable {

	/**
	 * Fixed at construction: true shows the indicator and false hides it.
	 */
	private final boolean afficher;

	NetworkWaitTask(boolean afficher) {
		this.afficher = afficher;
	}

	@Override
	public void run() {
		final Activity activite = ActivityProvider.getCurrentActivity();
		if (activite != null) {
			activite.setProgressBarIndeterminateVisibility(afficher);
		}
	}
}
