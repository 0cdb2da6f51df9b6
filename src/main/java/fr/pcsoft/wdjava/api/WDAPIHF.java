/*
 * Resolves HF data files and queries, from an object or by name, and forwards the HF record
 * functions to the resulting HFElement. element() is the shared entry point. An HFElement
 * parameter is used directly; otherwise its string value is looked up through WDHF, which raises
 * an error when nothing matches. A missing element therefore raises an error and also yields a
 * neutral result: false, 0, or true for HEnDehors.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.WDHF;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * WLanguage HF functions (HExecuteRequete, HAjoute, HLitPremier...) and the access to files and queries by
 * their name.
 */
public class WDAPIHF
{
	/** The data file or query of that name (case and accents ignored); a WLanguage error when there is none. */
	public static HFElement getFichierSansCasseNiAccent(String nom)
	{
		try
		{
			// A WDJNIException from the lookup becomes a WLanguage error with its message and a
			// null result, just like an unknown name.
			HFElement e = WDHF.getInstance().getElement(nom);
			if (e == null)
			{
				WDErreurManager.declencherErreur("<" + nom + "> n'est ni un fichier de données ni une requête.");
			}
			return e;
		}
		catch (WDJNIException e)
		{
			WDErreurManager.declencherErreur(e.getMessage());
			return null;
		}
	}

	/** The query of that name (case and accents ignored); a WLanguage error when there is none. */
	public static HFQuery getRequeteSansCasseNiAccent(String nom)
	{
		HFElement e = getFichierSansCasseNiAccent(nom);
		// A null element passes this test and the cast gives null. The caller gets null, and the
		// error has already been raised by the lookup.
		if (e != null && !e.isRequete())
		{
			WDErreurManager.declencherErreur("<" + nom + "> n'est pas une requête.");
			return null;
		}
		return (HFQuery) e;
	}

	/** Declares a query of the project from its description class. */
	public static void ajouterRequete(WDDescRequeteWDR desc)
	{
		WDHF.getInstance().ajouterRequete(desc);
	}

	private static HFElement element(WDObjet fichier)
	{
		// A null parameter is looked up as "", so the not-found error is still raised.
		HFElement e = fichier == null ? null : fichier.checkType(HFElement.class);
		if (e == null)
		{
			e = getFichierSansCasseNiAccent(fichier == null ? "" : fichier.getString());
		}
		return e;
	}

	/** HExecuteRequete(query [, mode [, parameters...]]): the mode (hRequeteDefaut...) changes nothing here. */
	public static WDBooleen hExecuteRequete(WDObjet requete, WDObjet mode, WDObjet... parametres)
	{
		HFElement e = element(requete);
		// When the lookup itself failed, two errors are raised: one from
		// getFichierSansCasseNiAccent, then this one.
		if (e == null || !e.isRequete())
		{
			WDErreurManager.declencherErreur("HExécuteRequête : <" + (requete == null ? "" : requete.getString()) + "> n'est pas une requête.");
			return new WDBooleen(false);
		}
		// mode is never read; only the parameters reach executer.
		return new WDBooleen(((HFQuery) e).executer(parametres));
	}

	public static WDBooleen hExecuteRequete(WDObjet requete)
	{
		// Passes a null mode and an empty parameter array.
		return hExecuteRequete(requete, null);
	}

	public static WDBooleen hRAZ(WDObjet fichier)
	{
		HFElement e = element(fichier);
		if (e != null)
		{
			e.raz();
		}
		// True whenever an element was found; raz() returns nothing to check.
		return new WDBooleen(e != null);
	}

	public static WDBooleen hAjoute(WDObjet fichier)
	{
		HFElement e = element(fichier);
		// The && short-circuits, so ajoute is called only on a found element; the record functions
		// below follow the same pattern.
		return new WDBooleen(e != null && e.ajoute());
	}

	public static WDBooleen hModifie(WDObjet fichier)
	{
		HFElement e = element(fichier);
		return new WDBooleen(e != null && e.modifie());
	}

	public static WDBooleen hSupprime(WDObjet fichier)
	{
		HFElement e = element(fichier);
		return new WDBooleen(e != null && e.supprime());
	}

	public static WDBooleen hSupprimeTout(WDObjet fichier)
	{
		HFElement e = element(fichier);
		return new WDBooleen(e != null && e.supprimeTout());
	}

	public static WDBooleen hLitPremier(WDObjet fichier)
	{
		HFElement e = element(fichier);
		return new WDBooleen(e != null && e.lirePremier());
	}

	public static WDBooleen hLitSuivant(WDObjet fichier)
	{
		HFElement e = element(fichier);
		return new WDBooleen(e != null && e.lireSuivant());
	}

	public static WDBooleen hLitDernier(WDObjet fichier)
	{
		HFElement e = element(fichier);
		return new WDBooleen(e != null && e.lireDernier());
	}

	public static WDBooleen hLitPrecedent(WDObjet fichier)
	{
		HFElement e = element(fichier);
		return new WDBooleen(e != null && e.lirePrecedent());
	}

	public static WDBooleen hEnDehors(WDObjet fichier)
	{
		HFElement e = element(fichier);
		// A missing element counts as out of range, so a read loop that tests HEnDehors stops
		// instead of running on.
		return new WDBooleen(e == null || e.isEnDehors());
	}

	public static WDEntier8 hNbEnr(WDObjet fichier)
	{
		HFElement e = element(fichier);
		// A missing element counts as 0 records.
		return new WDEntier8(e == null ? 0 : e.getNbEnr());
	}
}
