/*
 * Runnable whose whole work is one call to ToastManager.hide2.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Masque le message d'attente sur le thread principal.
 */
final class HideMessageTask implements Runnable {
	@Override
	public void run() {
		ToastManager.hide2();
	}
}
