/*
 * A grouping element that keeps a current state and an initial state. setEtat stores the state and
 * then hands it to the subclass's applyState to update the display. setEtatInitial sets both
 * values but never calls applyState.
 */
package fr.pcsoft.wdjava.ui;

/**
 * Élément d'interface qui regroupe des champs sans être lui-même un champ (volet d'onglet) : il a un état (0 actif,
 * 1 grisé, 4 inactif) appliqué à son affichage par la sous-classe, et un état initial.
 */
public abstract class ConteneurBase extends ElementUi implements fr.pcsoft.wdjava.ui.champs.ParentContainer {

	protected int etat = 0;
	protected int etatInitial = 0;

	public void setEtat(int etat) {
		this.etat = etat;
		applyState(etat);
	}

	public void setEtatInitial(int etat) {
		this.etatInitial = etat;
		this.etat = etat;
	}

	public int _getEtat() {
		return etat;
	}

	public int getInitalState() {
		return etatInitial;
	}

	/** Applique l'état à l'affichage de l'élément. */
	protected abstract void applyState(int etat);

	/** L'élément peut être regroupé avec ses voisins. */
	protected boolean isGroupable() {
		return false;
	}

	@Override
	public void removeObjAPCode(ElementUi element) {
		// Removes only the first fils entry, in insertion order, whose value is this element; the
		// key it was added under does not matter.
		fils.values().remove(element);
	}
}
