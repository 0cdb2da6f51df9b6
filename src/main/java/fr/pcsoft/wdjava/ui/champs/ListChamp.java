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

	/** Nombre d'éléments chargés dans le champ (tous pour une liste qui garde tous ses éléments). */
	default int getModelItemCount() {
		return getItemCount();
	}

	String getName();

	/** Élément d'indice 0..n-1. */
	Object getItem(int indice);

	/** Le champ est relié à sa source de données : ses éléments seront ceux de la source. */
	void initLiaisonsBinding();

	/** Ajoute à cet indice (0..n) un élément que remplit la source liée ; le rend. */
	Object addBindingItem(int indice);
}
