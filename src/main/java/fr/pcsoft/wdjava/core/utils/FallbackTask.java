/*
 * Wraps a Callable so that executer runs call and switches to fillFallback on failure.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.Callable;

/**
 * Traitement qui a une seconde façon de faire : si {@link #call()} échoue (exception ou manque de mémoire),
 * {@link #fillFallback()} est exécuté à la place.
 */
public abstract class FallbackTask<T> implements Callable<T> {

	/** Façon de faire de repli, exécutée quand {@link #call()} échoue. */
	protected abstract void fillFallback();

	/** Exécute le traitement, ou son repli en cas d'échec ; retourne le résultat de call() (null après un repli). */
	public final T executer() {
		try {
			// Both Exception and OutOfMemoryError are caught. A null result can therefore mean
			// either that the fallback ran or that call returned null.
			return call();
		} catch (Exception | OutOfMemoryError e) {
			fillFallback();
			return null;
		}
	}
}
