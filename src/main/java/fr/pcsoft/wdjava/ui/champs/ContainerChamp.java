/*
 * A container field places each added child field's view and exposes the manager for its children.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ conteneur : il installe les champs qu'on lui ajoute et gère ses fils par un gestionnaire.
 */
public interface ContainerChamp {

	/** Place la vue d'un champ fils dans le conteneur. */
	void installerChamp(ChampContainer champ);

	ContainerManager getConteneurManager();
}
