/*
 * Resolves WLanguage indirection names to objects of the window that is current in the call
 * context. get2 does the lookup and answers null on failure, and the get overloads wrap it to
 * raise a WLanguage error instead. rechercherVariableDans narrows the search to one container when
 * one is given. Every lookup goes through getElement with error reporting off, so absence shows
 * only as null.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Indirection {nom} : retrouve un champ, une variable globale ou un élément d'après son nom, dans la fenêtre en
 * cours (ses champs et ses variables globales).
 */
public final class WDIndirection {

	private WDIndirection() {
	}

	/**
	 * Objet désigné par le nom, ou null s'il n'existe pas.
	 *
	 * @param options 4 = champ, 2 = variable, 1 = tout type (combinables)
	 */
	public static WDObjet get2(String nom, int options) {
		// A null or empty name is rejected before the context is read, and a missing context or
		// window also yields null.
		if (nom == null || nom.isEmpty()) {
			return null;
		}
		final fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.WDAppelContexte.getContexte();
		final WDObjet fenetre = contexte == null ? null : contexte.getCurrentWindow();
		return fenetre == null ? null : fenetre.getElement(nom, false);
	}

	/** Objet désigné par le nom ; erreur WLanguage s'il n'existe pas. */
	public static WDObjet get(String nom, int options) {
		// After the error call, null is still what comes back for an unknown name.
		final WDObjet o = get2(nom, options);
		if (o == null) {
			WDErreurManager.declencherErreur("L'élément <" + nom + "> est inconnu.");
		}
		return o;
	}

	public static WDObjet get(String nom) {
		return get(nom, 1);
	}

	/**
	 * The name object must not be null; its text is what gets looked up.
	 */
	public static WDObjet get(WDObjet nom, int options) {
		return get(nom.getString(), options);
	}

	public static WDObjet get(WDObjet nom) {
		return get(nom.getString(), 1);
	}

	/**
	 * Élément de ce nom dans le conteneur (membre, champ fils) ; sans conteneur, recherche globale. Null s'il
	 * n'existe pas.
	 */
	public static WDObjet rechercherVariableDans(String nom, WDObjet conteneur, int options) {
		// Without a container the lookup falls back to the current window.
		if (conteneur == null) {
			return get2(nom, options);
		}
		return conteneur.getElement(nom, false);
	}
}
