package fr.pcsoft.wdjava.core.erreur;

/**
 * Une erreur non fatale : le traitement peut la traiter et continuer.
 */
public class WDErreurNonFatale extends WDException
{
	public WDErreurNonFatale(String message)
	{
		super(message);
	}
}
