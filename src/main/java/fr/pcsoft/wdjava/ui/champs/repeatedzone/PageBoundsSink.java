/*
 * Plain holder for one cell's wanted size and its min and max bounds in pixels, filled by the zone
 * and then read by whoever places the row's fields.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Reçoit la taille d'une cellule de ligne (en pixels) calculée par la zone avant le placement des champs de la ligne :
 * la taille voulue et les bornes (mini, maxi) dans lesquelles les champs ancrés peuvent s'étirer.
 */
public class PageBoundsSink {
	public int largeur = 0;
	public int hauteur = 0;
	public int largeurMin = 0;
	public int hauteurMin = 0;
	public int largeurMax = 0;
	public int hauteurMax = 0;

	public final void setSizes(int largeur, int hauteur, int largeurMin, int hauteurMin, int largeurMax, int hauteurMax) {
		this.largeur = largeur;
		this.hauteur = hauteur;
		this.largeurMin = largeurMin;
		this.hauteurMin = hauteurMin;
		this.largeurMax = largeurMax;
		this.hauteurMax = hauteurMax;
	}

	/** Taille d'une page du mode plein écran : mêmes bornes qu'une cellule. */
	public final void setPageSize(int largeur, int hauteur, int largeurMin, int hauteurMin, int largeurMax, int hauteurMax) {
		// A page takes exactly the same six values as a cell, so this only forwards to setSizes.
		setSizes(largeur, hauteur, largeurMin, hauteurMin, largeurMax, hauteurMax);
	}
}
