/*
 * Lets a list track an animated row by its position, cancel the animation, and check through
 * isCancelled whether it ended early.
 */
package fr.pcsoft.wdjava.ui.animation;

/**
 * Animation d'une ligne d'une liste (glissement, suppression) : la position de la ligne animée, et si l'animation a
 * été annulée avant sa fin.
 */
public interface ItemAnimation {

	/** Position (dans la liste) de la ligne animée. */
	int getPosition();

	void cancel();

	boolean isCancelled();
}
