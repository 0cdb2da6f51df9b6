/*
 * Builds FrameLayout params whose left and top margins carry the field's position, so a
 * FrameLayout parent places the view at (x, y) with the given size.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.FrameLayout;

/**
 * Placement d'une vue de champ dans son conteneur : position (x, y) et taille en pixels. La
 * position est portée par les marges gauche et haute, que les conteneurs (FrameLayout) appliquent.
 */
public class CellLayoutParams extends FrameLayout.LayoutParams {

	public int x;
	public int y;

	public CellLayoutParams(int x, int y, int largeur, int hauteur) {
		super(largeur, hauteur);
		this.x = x;
		this.y = y;
		// The margins are copied once here. Assigning x or y afterwards does not touch them, so
		// the view only moves when a new instance is set on it.
		this.leftMargin = x;
		this.topMargin = y;
	}
}
