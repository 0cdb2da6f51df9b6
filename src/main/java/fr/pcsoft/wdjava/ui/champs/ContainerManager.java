package fr.pcsoft.wdjava.ui.champs;

/**
 * Gestionnaire des éléments fils d'un champ conteneur (rendu par getConteneurManager()).
 */
public interface ContainerManager {

	/** Libère les éléments gérés. */
	void release();
}
