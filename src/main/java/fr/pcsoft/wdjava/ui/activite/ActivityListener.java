/*
 * Adapter combining activity event listening with activity results; it gives an empty
 * onActivityResult so subclasses override only what they need.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Écouteur des événements de l'activité d'une fenêtre, résultat des activités lancées compris ; la sous-classe ne
 * traite que ceux qui l'intéressent.
 */
public abstract class ActivityListener extends WDActivityListener implements AppManager.ActivityResultListener {
	/**
	 * Empty by default: activity results are ignored unless a subclass overrides this.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
