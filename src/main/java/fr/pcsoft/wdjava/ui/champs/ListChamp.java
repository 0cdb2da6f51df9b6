/*
 * Contract between list-like fields, the list functions and data binding. Indices use two bases:
 * ajouterElement and getIndiceSelection count from 1, while getItem, getItemAt and the binding
 * methods count from 0, so callers convert between them. A bound field gets its items through
 * createBindingItem and addBindingItem and redraws through notifyDataSetChanged. A flag pair
 * records whether the current selection came from the program.
 */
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
		// Unless a field overrides it, the loaded count equals the displayed count from
		// getItemCount.
		return getItemCount();
	}

	String getName();

	/** Élément d'indice 0..n-1. */
	Object getItem(int indice);

	/** Le champ est relié à sa source de données : ses éléments seront ceux de la source. */
	void initLiaisonsBinding();

	/** Ajoute à cet indice (0..n) un élément que remplit la source liée ; le rend. */
	Object addBindingItem(int indice);

	/** Les éléments ont changé : la vue est redessinée. */
	void notifyDataSetChanged();

	/** L'élément d'indice 0..n-1 devient le premier visible. */
	void setFirstVisibleElement(int indice);

	/** La sélection a changé. */
	void onValueChanged();

	/** La sélection en cours vient du programme (pas de l'utilisateur) : le traitement de sélection n'est pas lancé. */
	boolean isSelectionParProgrammation();

	/**
	 * Writes the flag that isSelectionParProgrammation returns. A caller sets it around a
	 * selection it makes itself.
	 */
	void setSelectionParProgrammation(boolean parProgrammation);

	/** Élément d'indice 0..n-1 rempli par la source liée, null pour un autre élément. */
	BindingItem getItemAt(int indice);

	/** Retire l'élément d'indice 0..n-1 rempli par la source liée. */
	void removeBindingItemAt(int indice);

	/** La valeur mémorisée de l'élément d'indice 0..n-1 a été relue dans la source. */
	void setItemStoredValue(int indice, fr.pcsoft.wdjava.core.WDObjet valeur);

	/** Le traitement d'initialisation du champ a été exécuté. */
	boolean isExecPCodeInit();

	/** Nombre d'éléments affichés sur une ligne. */
	int getMaxItemCountPerRow();

	/** Hauteur (pixels) d'une ligne d'éléments. */
	int getElementHeight();

	/** Nombre de lignes que la vue montre à la fois. */
	int getMaxVisibleRowCount();

	/** Indice (0..n-1) du premier élément visible. */
	int getFirstVisibleElement();

	/** Les éléments doivent être redessinés. */
	void invalidateDrawCache();

	/** Sélectionner un élément rend son enregistrement en cours dans la source liée. */
	boolean isChangeSourcePositionOnSelection();

	/** Sélection des éléments du champ. */
	SelectionModel getSelectionModel();

	/** Crée (sans l'ajouter) un élément que remplit la source liée, null si le champ n'en a pas. */
	BindingItem createBindingItem();
}
