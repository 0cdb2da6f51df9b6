/*
 * Abstract getters and setters for a field's top, left and right inner margins in pixels.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Marges intérieures d'un champ (haut, gauche, droite), en pixels.
 */
public abstract class ChampMarges {

	public abstract void setTop(int marge);

	public abstract int getTop();

	public abstract void setLeft(int marge);

	public abstract int getLeft();

	public abstract void setRight(int marge);

	public abstract int getRight();
}
