/*
 * Callback that stores the last value it receives: call and set both overwrite it, get and
 * getValue both return it, and it is null initially.
 */
package fr.pcsoft.wdjava.core;

/**
 * Reçoit une valeur rendue par un rappel (ex. encodage détecté à l'ouverture d'un fichier) et la garde.
 */
public final class ValueHolder<T> implements Callback<T> {

	private T valeur = null;

	@Override
	public void call(T v) {
		this.valeur = v;
	}

	public T get() {
		return this.valeur;
	}

	public T getValue() {
		return this.valeur;
	}

	public void set(T v) {
		this.valeur = v;
	}
}
