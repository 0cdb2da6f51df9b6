/*
 * Holds one WDObjet that is, or yields, a data source, and forwards requests to it. setValeur
 * accepts null, any ISourceDonnees as it is, or a value whose checkType gives one; anything else
 * raises a WLanguage error. getSourceDonnees, getValeur and getString then read through the held
 * object. When nothing is held they fall back to null, the variable itself, or an empty string.
 */
package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * A WLanguage "Source de données" variable: it designates a data file or query, given by assignment.
 */
public class WDSourceDonnees extends WDObjet implements ISourceDonnees
{
	/**
	 * Null until a source is assigned; only setValeur sets it.
	 */
	private WDObjet source = null;

	@Override
	public String getNomType()
	{
		return "Source de données";
	}

	@Override
	public boolean isSourceDonnees()
	{
		return true;
	}

	@Override
	public ISourceDonnees getSourceDonnees(boolean creer)
	{
		// Excluding this stops endless recursion when the variable was assigned to itself. If the
		// held object is not a data source, or nothing is held, the result is null whatever creer
		// is.
		if (source instanceof ISourceDonnees && source != this)
		{
			return ((ISourceDonnees) source).getSourceDonnees(creer);
		}
		return null;
	}

	@Override
	public WDObjet getValeur()
	{
		return source != null ? source : this;
	}

	/** Assignment: the variable designates the data source given (a data source or an object holding one). */
	@Override
	public void setValeur(WDObjet valeur)
	{
		// Null is stored as is and clears the variable.
		if (valeur != null && !(valeur instanceof ISourceDonnees))
		{
			ISourceDonnees s = valeur.checkType(ISourceDonnees.class);
			if (s == null)
			{
				// After the error, the previous source is kept unchanged.
				WDErreurManager.declencherErreur("Source de données attendue.");
				return;
			}
			valeur = (WDObjet) s;
		}
		source = valeur;
	}

	@Override
	public String getString()
	{
		// An empty string when no source is held.
		return source != null ? source.getName() : "";
	}
}
