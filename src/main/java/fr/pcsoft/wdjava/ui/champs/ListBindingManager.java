package fr.pcsoft.wdjava.ui.champs;

/**
 * Lien d'un champ liste avec une source de données (fichier, requête) : la source suit les éléments que
 * le champ sélectionne.
 */
public interface ListBindingManager extends fr.pcsoft.wdjava.core.propertypath.BindingManager {

	/** Les éléments [position, position + nb[ (indices du modèle) ont changé ; byKey : par la sélection de l'utilisateur. */
	void updateItemRange(int position, int nb, boolean byKey);

	/** Amène l'élément d'indice index (0..n-1) dans la partie visible ; onlyIfDifferent : qu'il devienne le premier visible. */
	void ensureVisible(int index, boolean exact, boolean onlyIfDifferent);

	/** Relit dans la source les éléments que le champ affiche. */
	void refresh();
}
