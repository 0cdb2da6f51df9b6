/*
 * Runs call() on a worker thread and stores its value or exception under the object's lock, then
 * wakes every thread waiting on this object. A waiter loops on isDone() inside a block
 * synchronized on this object before calling getResult(); called earlier, getResult() returns
 * null.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Traitement exécuté sur un autre thread dont on attend le résultat : run() calcule {@link #call()}, garde le
 * résultat (ou l'erreur) et réveille le thread en attente sur l'objet.
 */
public abstract class ResultRunnable<T> implements Runnable {

	private T result = null;
	private Exception error = null;
	private boolean done = false;

	/** Calcul du résultat. */
	public abstract T call() throws Exception;

	@Override
	public final void run() {
		T r = null;
		Exception e = null;
		try {
			r = call();
		} catch (Exception ex) {
			e = ex;
		}
		// The three fields are written together under the lock, so a reader using the synchronized
		// getters never sees done without its result or error.
		synchronized (this) {
			this.result = r;
			this.error = e;
			this.done = true;
			notifyAll();
		}
	}

	public synchronized boolean isDone() {
		return this.done;
	}

	/** Résultat du calcul ; relance l'erreur survenue pendant le calcul. */
	public synchronized T getResult() throws Exception {
		if (this.error != null) {
			throw this.error;
		}
		return this.result;
	}
}
