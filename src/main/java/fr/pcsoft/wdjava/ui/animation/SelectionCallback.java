/*
 * Defers applying an integer value to the UI thread through UiThreadDispatcher.postDelayed.
 */
package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

/**
 * Valeur appliquée plus tard, sur le thread de l'interface : c'est la dernière valeur demandée
 * ({@link #pendingValue}) qui est appliquée par {@link DelayedRunnable}.
 */
abstract class SelectionCallback {

	/** Dernière valeur demandée. */
	int pendingValue = 0;

	/** Applique la valeur (thread de l'interface). */
	protected abstract void applyValue(int valeur);

	/** Demande l'application de la valeur après le délai donné (ms). */
	void appliquerPlusTard(int valeur, long delai) {
		// The value is stored before posting, so every posted run applies the latest request:
		// appliquerPlusTard(5, 100) followed by appliquerPlusTard(7, 0) applies 7 twice.
		pendingValue = valeur;
		UiThreadDispatcher.postDelayed(new DelayedRunnable(this), delai);
	}
}
