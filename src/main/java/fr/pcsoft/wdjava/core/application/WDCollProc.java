/*
 * Base of a generated procedure collection. It takes its name from getNomCollection and its
 * database session from its set. Generated code brackets the declaration, the termination and each
 * procedure with an init call on the instance and a static fin call; these open and close a global
 * procedure run in the current call context and must be paired. Global variables are kept in a map
 * by name. trouverProcedure resolves a procedure name at run time by reflection over the
 * collections of every loaded project.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * Une collection de procédures globales. Chaque procédure, la déclaration et la terminaison de la collection
 * ouvrent un traitement dans le contexte courant (initXxx) et le ferment (finXxx), appelés aussi bien sur
 * l'instance que statiquement.
 */
public abstract class WDCollProc implements Application
{
	/** Le nom de la collection tel que le code l'écrit (préfixe des appels par nom). */
	protected abstract String getNomCollection();

	@Override
	public String getName()
	{
		return getNomCollection();
	}

	@Override
	public abstract IWDEnsembleElement getEnsemble();

	@Override
	public abstract WDProjet getProjet();

	/** Les collections utilisent la session HF de leur ensemble. */
	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	@Override
	public DatabaseSession getHFContext()
	{
		IWDEnsembleElement ensemble = getEnsemble();
		// Without a set there is no session, and null is returned.
		return ensemble != null ? ensemble.getHFContext() : null;
	}

	public final void initDeclarationCollection()
	{
		// Opens the run under the collection's own name; finDeclarationCollection closes it.
		WDAppelContexte.getContexte().debutExecProcGlobale(this, getName());
	}

	public static void finDeclarationCollection()
	{
		WDAppelContexte.getContexte().finExecProcGlobale();
	}

	public final void initTerminaisonCollection()
	{
		WDAppelContexte.getContexte().debutExecProcGlobale(this, getName());
	}

	public static void finTerminaisonCollection()
	{
		WDAppelContexte.getContexte().finExecProcGlobale();
	}

	/**
	 * Keys are case-sensitive, unlike the other name lookups here; declaring a name again replaces
	 * the earlier variable.
	 */
	private final java.util.Map<String, fr.pcsoft.wdjava.core.WDObjet> variablesGlobales = new java.util.HashMap<String, fr.pcsoft.wdjava.core.WDObjet>();

	/** Déclare une variable globale de la collection (retrouvée ensuite par son nom). */
	public void declarerVariableGlobale(String nomVariable, fr.pcsoft.wdjava.core.WDObjet variable)
	{
		variablesGlobales.put(nomVariable, variable);
	}

	public fr.pcsoft.wdjava.core.WDObjet getVariableGlobale(String nomVariable)
	{
		// An undeclared name gives null.
		return variablesGlobales.get(nomVariable);
	}

	public final void initExecProcGlobale(String nomProcedure)
	{
		WDAppelContexte.getContexte().debutExecProcGlobale(this, nomProcedure);
	}

	public static void finExecProcGlobale()
	{
		WDAppelContexte.getContexte().finExecProcGlobale();
	}

	/**
	 * Retrouve une procédure globale par son nom WLanguage ("Procedure" ou "Collection.Procedure") dans les
	 * collections des projets chargés : la méthode générée fWD_&lt;nom&gt;&lt;suffixe&gt; qui reçoit nbParametres
	 * paramètres (nbParametres &lt; 0 : tout nombre).
	 *
	 * @return le WDCallback de la procédure, null si elle n'existe pas
	 */
	public static WDCallback trouverProcedure(String nom, int nbParametres, String suffixe)
	{
		if (nom == null || nom.length() == 0)
		{
			return null;
		}
		String collection = null;
		String procedure = nom;
		// Splitting at the last dot means "A.B.Proc" searches collection "A.B" for Proc; a name
		// with no dot searches every collection.
		int point = nom.lastIndexOf('.');
		if (point >= 0)
		{
			collection = nom.substring(0, point);
			procedure = nom.substring(point + 1);
		}
		// A trailing dot leaves an empty procedure name, which matches nothing.
		if (procedure.length() == 0)
		{
			return null;
		}
		// E.g. "MaProc" with suffix "_2" gives fWD_maProc_2; the equalsIgnoreCase match below
		// makes the first letter's case irrelevant.
		final String methode = "fWD_" + Character.toLowerCase(procedure.charAt(0)) + procedure.substring(1) + (suffixe != null ? suffixe : "");
		// Projects, then their collections in insertion order, are searched, and the first match
		// wins.
		Iterator<WDProjet> projets = AppManager.getInstance().projectIterator();
		while (projets.hasNext())
		{
			for (WDCollProc collProc : projets.next().getLstCollectionsProcedures())
			{
				if (collection != null && !collection.equalsIgnoreCase(collProc.getName()))
				{
					continue;
				}
				// getMethods lists public methods, inherited ones included; only static ones
				// qualify, since the callback is built with no instance.
				for (Method m : collProc.getClass().getMethods())
				{
					if (Modifier.isStatic(m.getModifiers()) && m.getName().equalsIgnoreCase(methode)
							&& (nbParametres < 0 || m.getParameterTypes().length == nbParametres))
					{
						// The callback name joins the collection's own spelling with the procedure
						// as the caller wrote it.
						return new WDCallback(collProc.getName() + "." + procedure, m, null);
					}
				}
			}
		}
		return null;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
