/*
 * Eager singleton that logs non-interrupting errors to the Android log under the tag WDErreur. It
 * keeps the last reported Throwable for later reading.
 */
package fr.pcsoft.wdjava.core.erreur;

import android.util.Log;

/**
 * Journal des erreurs qui ne doivent pas interrompre l'exécution (rappels exécutés avec journalisation des erreurs) :
 * l'erreur est écrite dans le journal Android et gardée comme dernière erreur journalisée.
 */
public final class ErrorHandler {

	private static final String TAG = "WDErreur";
	private static final ErrorHandler instance = new ErrorHandler();

	/**
	 * volatile, so a report made on one thread is visible to getDerniereErreur on another.
	 */
	private volatile Throwable derniere = null;

	private ErrorHandler() {
	}

	public static ErrorHandler getInstance() {
		return instance;
	}

	/**
	 * Journalise l'erreur.
	 *
	 * @param contexte élément concerné (peut être null)
	 */
	public void report(Throwable erreur, Object contexte) {
		this.derniere = erreur;
		// erreur must not be null. A null context logs only the message, and a null message prints
		// as "null".
		Log.e(TAG, contexte == null ? String.valueOf(erreur.getMessage()) : contexte + " : " + erreur.getMessage(), erreur);
	}

	public Throwable getDerniereErreur() {
		return this.derniere;
	}
}
