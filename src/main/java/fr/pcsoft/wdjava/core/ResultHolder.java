/*
 * Mutable box: get returns the last value passed to set, or null before any set.
 */
package fr.pcsoft.wdjava.core;

/**
 * Résultat posé par un écouteur (boîte de dialogue, tâche) et lu par celui qui l'attend.
 */
public class ResultHolder<T> {

	private T valeur = null;

	public void set(T valeur) {
		this.valeur = valeur;
	}

	public T get() {
		return valeur;
	}
}
