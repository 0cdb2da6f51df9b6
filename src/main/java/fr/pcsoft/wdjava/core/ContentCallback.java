/*
 * Wraps a WDCallback call in a ResultRunnable. The constructor captures the callback, its flags,
 * listener and parameters. call() passes them unchanged to invokeMethod and returns its result;
 * any exception thrown propagates.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.utils.ResultRunnable;

/**
 * Exécution différée d'un rappel sur le thread principal : appelle la procédure avec ses paramètres et rend son
 * résultat au thread qui attend.
 */
final class ContentCallback extends ResultRunnable<WDObjet> {

	private final WDCallback callback;
	private final int flags;
	private final ExecutionListener listener;
	private final WDObjet[] params;

	ContentCallback(WDCallback callback, int flags, ExecutionListener listener, WDObjet[] params) {
		this.callback = callback;
		this.flags = flags;
		this.listener = listener;
		this.params = params;
	}

	@Override
	public WDObjet call() throws Exception {
		// The params array is used as held, not copied, so any change made to it before the run is
		// seen by the callback.
		return this.callback.invokeMethod(this.flags, this.listener, this.params);
	}
}
