package fr.pcsoft.wdjava.ui.style.degrade;

import fr.pcsoft.wdjava.ui.color.ColorUtils2;

/**
 * Classe prévue pour la gestion centralisée de la création de l'objet dégradé.
 *
 */
public class WDDegradeFactory
{
	/**
	 * Gestion de la création d'un dégradé en fonction des arguments.
	 * @param colors la liste des couleurs utilisées
	 * @param angle L'angle du dégradé
	 * @param positions Les positions de progression du gradient
	 * @return une instance de {@link IWDDegrade}
	 */
	public final static IWDDegrade createDegrade( int[] colors , int angle , float[] positions )
	{
		return new LinearDegrade( colors , angle , positions );
	}

	/**
	 * Pour créer un dégradé à partir de couleurs à résoudre.
	 * @param colors la liste des couleurs utilisées
	 * @param angle L'angle du dégradé
	 * @param positions Les positions de progression du gradient (non utilisées)
	 * @return une instance de {@link IWDDegrade}
	 */
	public final static IWDDegrade creerDegrade_GEN( int[] colors , int angle , int[] positions )
	{
		// Résolution de chacune des couleurs.
		int n = colors.length;
		int[] t = new int[ n ];
		for( int tmp = 0 ; tmp < n ; tmp++ )
		{
			t[ tmp ] = ColorUtils2.resolveColor( colors[ tmp ] );
		}
		// Les positions ne sont pas transmises.
		return createDegrade( t , angle , null );
	}
}
