/*
 * Collects callbacks registered by fields so that the context can later cancel all of their
 * pending executions in one call and then forget them.
 */
package fr.pcsoft.wdjava.core.context;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * Procédures de rappel confiées par des champs au contexte d'exécution (évènements qu'un champ lance
 * de façon asynchrone) : le contexte les garde pour pouvoir annuler leurs exécutions en attente.
 */
public final class CallbackRegistry {

	private final List<WDCallback> rappels = new ArrayList<>();

	/** Garde la procédure (une seule fois). */
	public void register(WDCallback rappel) {
		// Null is ignored, and duplicates are detected with equals through contains.
		if (rappel != null && !rappels.contains(rappel)) {
			rappels.add(rappel);
		}
	}

	/** Synonyme de {@link #register}. */
	public void add(WDCallback rappel) {
		register(rappel);
	}

	/** Annule les exécutions en attente des procédures gardées et les oublie. */
	public void cancelPendingExecutions() {
		for (WDCallback rappel : rappels) {
			rappel.cancelPendingExecution();
		}
		// The list is emptied only after every cancel has returned. An exception from one cancel
		// skips the callbacks after it and keeps the list.
		rappels.clear();
	}
}
