/*
 * Looks up application resource ids by name at run time.
 */
package fr.pcsoft.wdjava.core.res;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Identifiants des ressources de l'application par leur nom.
 */
public final class ResourceHelper {

	private ResourceHelper() {
	}

	/** Identifiant de l'animation (res/anim) de ce nom ; 0 si l'application ne l'a pas. */
	public static int getAnimationId(String nom) {
		final AppManager app = AppManager.getInstance();
		// Resources.getIdentifier searches the app's own package for a resource of type anim and
		// returns 0 when there is none, so callers must test for 0.
		return app.getResources().getIdentifier(nom, "anim", app.getPackageName());
	}
}
