/*
 * Non-fatal WLanguage error that also carries a detail text and an object for whoever handles it;
 * the detail defaults to empty text and the object to null.
 */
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

	/** Détail de l'erreur (ErreurInfo(errDétail)). */
	private String detail = "";

	public WDErreurNonFatale(String message, String detail)
	{
		super(message);
		// A null detail is stored as empty text, so getDetail never returns null.
		this.detail = detail == null ? "" : detail;
	}

	public String getDetail()
	{
		return detail;
	}

	/** Valeur que l'erreur porte jusqu'à celui qui la traite. */
	private fr.pcsoft.wdjava.core.WDObjet objet = null;

	public void setObjet(fr.pcsoft.wdjava.core.WDObjet objet)
	{
		this.objet = objet;
	}

	public fr.pcsoft.wdjava.core.WDObjet getObjet()
	{
		return objet;
	}
}
