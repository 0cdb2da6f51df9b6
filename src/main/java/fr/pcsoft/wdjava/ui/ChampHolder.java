/*
 * A container manager rooted at a field. getRootChamp() returns whatever getChamp() returns, so
 * each subclass picks the root by implementing getChamp().
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Gestionnaire des fils tenu par un champ conteneur : le champ est la racine des fils.
 */
public abstract class ChampHolder extends ConteneurManager {

	/** Le champ qui contient les fils. */
	public abstract ChampControl getChamp();

	@Override
	public ChampControl getRootChamp() {
		return getChamp();
	}
}
