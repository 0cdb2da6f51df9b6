/*
 * Declares a callback that receives one value of type T.
 */
package fr.pcsoft.wdjava.core;

/**
 * Rappel qui reçoit une valeur (ex. encodage détecté à l'ouverture d'un fichier texte).
 */
public interface Callback<T> {
	void call(T valeur);
}
