package fr.pcsoft.wdjava.ui.style.degrade;

import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

/**
 * Interface pour la gestion des dégradés.
 *
 */
public interface IWDDegrade extends Cloneable
{
	/**
	 * Appel de la couleur pour un pourcentage donné de progression du gradient.
	 * @param pourcentage Le pourcentage de progression du gradient.
	 * @return la valeur de la couleur pour le pourcentage.
	 */
	int colorAt( int pourcentage );

	/**
	 * Retourne le shader du dégradé, avec l'origine en (0, 0).
	 * @param largeur La largeur du dégradé.
	 * @param hauteur La hauteur du dégradé.
	 * @return Un objet Shader
	 */
	Shader shaderFor( int largeur , int hauteur );

	/**
	 * Crée le shader de dégradé 
	 * @param x l'origine en X (abscisse).
	 * @param y l'origine en Y (ordonnée).
	 * @param largeur la largeur du dégradé.
	 * @param hauteur la hauteur du dégradé.
	 * @return une instance de {@link Shader}
	 */
	Shader createShader( int x , int y , int largeur , int hauteur );

	/**
	 * Retourne un Drawable (obtenu via GradientDrawable) qui réalise le dégradé.
	 * @return à utiliser en tant que Background par exemple.
	 */
	GradientDrawable toDrawable();

	/**
	 * Pour vider le dégradé.
	 */
	void clear();

	/**
	 * @return la couleur de début.
	 */
	int getStartColor();

	/**
	 * @return l'instance nouvelle du dégradé en clone.
	 */
	IWDDegrade copy();
}
