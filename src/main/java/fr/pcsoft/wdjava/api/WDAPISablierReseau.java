package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

/**
 * API de gestion du curseur souris indiquant une opération réseau (Sablier
 * réseau).
 */
public class WDAPISablierReseau {

	/**
	 * Affiche ou efface le curseur réseau.
	 * 
	 * @param flag Afficher (vrai) ou libérer (faux) le curseur réseau
	 */
	public final static void sablierReseau(final boolean flag) {
		UiThreadDispatcher.runOnUiThread(new NetworkWaitTask(flag));
	}
	
}
