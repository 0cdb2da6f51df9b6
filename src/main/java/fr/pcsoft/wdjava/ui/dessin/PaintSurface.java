package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;

/**
 * Surface de dessin (champ image...) : l'image affichée vient d'un fichier ou d'un peintre ; les
 * tracés faits par {@link DrawingCanvas} demandent la mise à jour de l'affichage.
 */
public interface PaintSurface {

	/** Chemin de l'image affichée ; vide si l'image vient d'un dessin. */
	String getCheminImage();

	/** Peintre portant l'image de la surface (créé si besoin selon les options). */
	Painter getImagePeintre(int options, boolean creer);

	/** Redessine toute la surface. */
	void majAffichage();

	/** Redessine le rectangle donné de la surface. */
	void majAffichage(int x, int y, int largeur, int hauteur);
}
