/*
 * Three states of the load-more cycle at the bottom of a repeated zone; isLoadingState is true
 * only for LOADING, the one state that shows the loading row.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * État du chargement d'éléments supplémentaires au bout d'une zone répétée.
 */
public enum LoadingState {
	/** La zone ne charge pas d'éléments supplémentaires. */
	DISABLED,
	/** Chargement possible : il commence quand le bas de la dernière cellule entre dans la zone. */
	IDLE,
	/** Le traitement d'ajout d'éléments supplémentaires est en cours. */
	LOADING;

	public boolean isLoadingState() {
		return this == LOADING;
	}
}
