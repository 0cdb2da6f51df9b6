package fr.pcsoft.wdjava.ui.champs;

/**
 * Lien d'un champ liste avec une source de données (fichier, requête) : la source suit les éléments que
 * le champ sélectionne.
 */
public interface ListBindingManager {

	/** Les éléments [position, position + nb[ (indices du modèle) ont changé ; byKey : par la sélection de l'utilisateur. */
	void updateItemRange(int position, int nb, boolean byKey);
}
