package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.propertypath.BindingManager;

/**
 * Source des lignes d'une zone en accès direct : les lignes sont lues dans le fichier au fil du défilement.
 */
public interface DirectAccessSource extends BindingManager {

	/** Nombre de lignes de la source. */
	int getItemCount();

	/** La source suit le défilement de la zone (elle ne lit que les lignes à afficher). */
	boolean isScrollable();

	/** La zone a défilé de la ligne ancienPremier à la ligne premier : la source lit les lignes à afficher. */
	void scrollTo(int premier, int ancienPremier);
}
