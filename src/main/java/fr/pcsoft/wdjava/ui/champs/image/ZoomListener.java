package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Écouteur prévenu de la fin d'une animation de zoom d'un champ image.
 */
public interface ZoomListener {

	/** @param doubleTap le zoom venait d'un appui double */
	void onAnimationEnd(boolean doubleTap);
}
