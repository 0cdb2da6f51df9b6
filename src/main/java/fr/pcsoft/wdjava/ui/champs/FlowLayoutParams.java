/*
 * Margin layout params plus two fields that FlowLayout reads: minWidth while measuring and expand
 * while laying out. Both are off by default, which gives plain margin behaviour.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.ViewGroup;

/**
 * Placement d'une vue dans un FlowLayout : largeur minimale et extension jusqu'au bout de sa ligne.
 */
public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {

	/** La vue occupe la place qui reste sur sa ligne. */
	public boolean expand = false;

	/** Largeur minimale de la vue (pixels). */
	public int minWidth = 0;

	public FlowLayoutParams(int largeur, int hauteur) {
		super(largeur, hauteur);
	}
}
