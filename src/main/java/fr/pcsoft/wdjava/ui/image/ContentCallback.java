package fr.pcsoft.wdjava.ui.image;

/**
 * Options de chargement d'une image ({@link SelectionChangeCallback#loadDrawable}).
 */
public class ContentCallback
{
	/** Charge toutes les images d'une valeur qui en contient plusieurs (sinon la première seulement). */
	public boolean loadAllFrames = false;
}
