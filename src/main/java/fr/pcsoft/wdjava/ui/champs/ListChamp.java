package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ qui affiche une liste d'éléments (liste, combo) : ce que les fonctions Liste* lui demandent.
 */
public interface ListChamp {

	/** Ajoute un élément à la fin ; rend son indice (1..n). */
	int ajouterElement(String element);

	/** Élément sélectionné (1..n), -1 s'il n'y en a pas. */
	int getIndiceSelection();

	void selectionner(int indice);

	void supprimerTout();

	int getNbElements();

	/** Vue de la liste (déroulante) du champ. */
	android.view.View getListView();

	/** Nombre d'éléments affichés par la liste. */
	int getItemCount();
}
