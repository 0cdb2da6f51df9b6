/*
 * Shared view of a field for containers and visitors: its name, released state, owning window,
 * display unit and on-screen position. It also has two optional hooks whose default bodies are
 * empty.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Champ vu par les conteneurs et les visiteurs : son nom, sa fenêtre, son unité d'affichage.
 */
public interface FieldContainer {

	String getName();

	boolean isReleased();

	WDFenetre getFenetreMere();

	/** Unité d'affichage des dimensions du champ (voir DimensionUtils). */
	int getDisplayUnit();

	/** Position de la vue du champ dans sa fenêtre (pixels). */
	void getLocationInWindow(int[] position);

	/**
	 * Évènement « Demande de mise à jour de l'affichage » (DemandeMiseAJourUI) : exécuté sur le thread principal ;
	 * surchargé par les champs qui ont ce code.
	 */
	/** Réapplique la couleur du libellé (après un changement de style) ; un champ sans libellé n'a rien à faire. */
	default void updateLabelTextColor() {
	}

	/**
	 * The default does nothing, so any field that does not override it ignores the request. The
	 * parameters are not read here.
	 */
	default void updateUI_WL(fr.pcsoft.wdjava.core.WDObjet... parametres) {
	}
}
