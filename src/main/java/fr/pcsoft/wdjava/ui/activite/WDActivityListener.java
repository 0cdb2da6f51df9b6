/*
 * Gives empty bodies to the new-intent, resume, pause and finish callbacks of
 * ActivityEventListener, so a subclass overrides only the events it reacts to.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;

/**
 * Écouteur des événements de l'activité d'une fenêtre dont la sous-classe ne traite que ceux qui l'intéressent ; les
 * autres sont ignorés.
 */
public abstract class WDActivityListener implements ActivityEventListener {
	@Override
	public void onNewIntent(Activity activite, Intent intent) {
	}

	@Override
	public void onResume(Activity activite) {
	}

	@Override
	public void onPause(Activity activite) {
	}

	@Override
	public void onFinish(Activity activite) {
	}
}
