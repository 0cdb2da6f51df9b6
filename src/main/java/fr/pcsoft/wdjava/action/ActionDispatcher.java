/*
 * Keeps a process-wide concurrent map from action code to handler. Modules can register or remove
 * a handler at any time, and dispatch looks one up and runs it. Registering a code again replaces
 * the earlier handler.
 */
package fr.pcsoft.wdjava.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Actions prédéfinies traitées hors de {@link WDActionPredefinie} : un module (fenêtre, composant) enregistre le
 * traitement d'un code d'action ; {@link #dispatch(int, WDObjet[])} le lance.
 */
public final class ActionDispatcher {

	/** Traitement d'une action : rend true s'il a pu être fait. */
	public interface Traitement {
		boolean executer(int code, WDObjet[] parametres);
	}

	/**
	 * ConcurrentHashMap lets registration and dispatch run on different threads. It rejects null
	 * values, so enregistrer with a null handler throws.
	 */
	private static final Map<Integer, Traitement> traitements = new ConcurrentHashMap<>();

	private ActionDispatcher() {
	}

	public static void enregistrer(int code, Traitement traitement) {
		traitements.put(code, traitement);
	}

	public static void supprimer(int code) {
		traitements.remove(code);
	}

	/** Lance le traitement enregistré pour le code ; false s'il n'y en a pas. */
	public static boolean dispatch(int code, WDObjet[] parametres) {
		Traitement t = traitements.get(code);
		// Returns false both when no handler exists and when the handler reports failure, so a
		// caller cannot tell the two apart.
		return t != null && t.executer(code, parametres);
	}
}
