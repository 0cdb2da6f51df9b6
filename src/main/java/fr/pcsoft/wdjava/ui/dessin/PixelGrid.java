/*
 * Read and write access to an image's pixels by column and line; WDImage counts both from 0 and
 * rejects reads outside its bitmap.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.UIException;

/**
 * Grille de pixels d'une image (propriété Pixel) : colonnes x lignes, couleurs WLangage (0xBBGGRR, -1 : transparent).
 */
interface PixelGrid
{
	int getNbColonnes();

	int getNbLignes();

	int getCouleurPixel(int colonne, int ligne) throws UIException;

	void setCouleurPixel(int couleur, int colonne, int ligne);
}
