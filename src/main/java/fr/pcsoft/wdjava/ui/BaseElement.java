/*
 * Base for elements placed in a window, with default answers: not a window, not created outside
 * its description, anchoring active and not groupable. By default applyState passes a state down
 * to every child that is itself a BaseElement.
 */
package fr.pcsoft.wdjava.ui;

/**
 * Élément d'interface qui a une place dans une fenêtre : la fenêtre elle-même ou un champ.
 */
public abstract class BaseElement extends ElementUi {

	/** L'élément est une fenêtre. */
	public boolean isFenetre() {
		return false;
	}

	/** L'élément a été créé par programmation (ChampCrée) ou hors de la description de sa fenêtre. */
	public boolean isFenetreCreeExt() {
		return false;
	}

	/** L'ancrage des champs fils est appliqué quand l'élément change de taille. */
	public boolean isAncrageActif() {
		return true;
	}

	/** Applique l'état (0 actif, 1 grisé, 4 inactif...) à l'affichage : un élément sans vue propre le transmet à ses fils. */
	protected void applyState(int etat) {
		// getFils returns a copy, and children that are not BaseElement are skipped.
		for (ElementUi f : getFils()) {
			if (f instanceof BaseElement) {
				((BaseElement) f).applyState(etat);
			}
		}
	}

	/** L'élément peut être regroupé avec ses voisins (sous un titre commun). */
	protected boolean isGroupable() {
		return false;
	}
}
