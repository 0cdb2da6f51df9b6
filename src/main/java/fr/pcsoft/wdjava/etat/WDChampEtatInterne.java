/*
 * Holds the contained report given by setEtatSource and returns it through getEtatSource until
 * release clears it.
 */
package fr.pcsoft.wdjava.etat;

/**
 * Champ état interne : un état imprimé à l'intérieur d'un autre. Le code généré lui donne l'état qu'il contient ;
 * iInitEtatInterne transmet à celui-ci les paramètres d'impression.
 */
public class WDChampEtatInterne extends GroupeEtat
{
	private WDEtat etatSource = null;

	public void setEtatSource(WDEtat etat)
	{
		etatSource = etat;
	}

	@Override
	public WDEtat getEtatSource()
	{
		return etatSource;
	}

	@Override
	public void release()
	{
		super.release();
		// Cleared after the base release, so getEtatSource returns null until a report is set
		// again.
		etatSource = null;
	}
}
