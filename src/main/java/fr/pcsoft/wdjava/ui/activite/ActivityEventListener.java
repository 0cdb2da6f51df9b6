/*
 * Callback contract through which a window hears of its activity's new intents, resume, pause,
 * finish and back key.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;

/**
 * Écouteur des événements de l'activité d'une fenêtre (inscrit par WDFenetre.ajouterEcouteurActivite) :
 * WDActivite le prévient de ses nouvelles intentions, de sa reprise, de sa mise en pause et de sa fin.
 */
public interface ActivityEventListener {

	void onNewIntent(Activity activite, Intent intent);

	void onResume(Activity activite);

	void onPause(Activity activite);

	void onFinish(Activity activite);

	/** Touche retour : true si l'écouteur l'a traitée (la fenêtre n'est alors pas fermée). */
	default boolean onBackPressed() {
		// Default false, so the back key still closes the window unless an implementation
		// overrides this.
		return false;
	}
}
