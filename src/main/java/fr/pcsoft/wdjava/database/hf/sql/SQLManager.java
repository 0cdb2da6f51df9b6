/*
 * Keeps the SQL functions' connections in a static list with one current connection. The first
 * function that asks for an open connection creates connection 1 on the application's HF engine.
 * SQLExec and SQLExecWDR are routed to the connection object, and the SQL error variables are
 * reset or set along the way. Query lookup and closing always go through the current connection,
 * so changerConnexion decides which queries later calls see. The connection methods are
 * synchronized on the class; the other methods reach the list and the current connection only
 * through those methods.
 */
package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.engine.WDHF;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;

import java.util.ArrayList;
import java.util.List;

/**
 * The connections and queries of the SQL functions. The only database reachable is the application's HF
 * database: it is connection 1, the current one from the first SQL function on; SQLDéconnecte closes it
 * (its queries with it) and the next SQL function opens it again.
 */
public final class SQLManager
{
	/**
	 * Every open connection, in creation order; getConnexion returns the first whose number
	 * matches, and deconnecter removes only the current one.
	 */
	private static final List<SQLConnexion> connexions = new ArrayList<SQLConnexion>();
	/**
	 * Null until a function opens the connection, and null again after deconnecter;
	 * getConnexionCourante(false) then returns null rather than reconnecting.
	 */
	private static SQLConnexion courante = null;

	private SQLManager()
	{
	}

	/** Error of an SQL function: SQL.Erreur and SQL.MesErreur give it, and it is raised. */
	static void erreur(String message)
	{
		// Both variables are set before declencherErreur, so they hold this message whatever that
		// call does afterwards.
		WDAPISQL.MesErreur.setValeur(message);
		WDAPISQL.Erreur.setValeur(message);
		WDErreurManager.declencherErreur(message);
	}

	/** The current connection; with ouvrir, the application's database is connected when none is. */
	public static synchronized SQLConnexion getConnexionCourante(boolean ouvrir)
	{
		if (courante == null && ouvrir)
		{
			// Connection 1 is bound to the WDHF singleton; after deconnecter a new object is built
			// here, so the queries of the old one can no longer be reached.
			courante = new SQLConnexion(1, WDHF.getInstance());
			connexions.add(courante);
		}
		return courante;
	}

	/** The connection of that number; null when there is none. */
	public static synchronized SQLConnexion getConnexion(int numero)
	{
		for (SQLConnexion c : connexions)
		{
			if (c.getNumero() == numero)
			{
				return c;
			}
		}
		return null;
	}

	public static synchronized boolean changerConnexion(int numero)
	{
		// On an unknown number the error is raised and the current connection stays as it was.
		SQLConnexion c = getConnexion(numero);
		if (c == null)
		{
			erreur("Connexion SQL " + numero + " inconnue.");
			return false;
		}
		courante = c;
		return true;
	}

	public static synchronized void deconnecter()
	{
		if (courante != null)
		{
			connexions.remove(courante);
			courante = null;
		}
	}

	/** SQLExec: runs the SQL text on the connection; the result is the query of that name. */
	public static boolean executer(SQLConnexion connexion, String nomRequete, String sql)
	{
		// Cleared first, so after the call the two variables reflect only errors of this run.
		WDAPISQL.Erreur.setValeur("");
		WDAPISQL.MesErreur.setValeur("");
		return connexion.executer(nomRequete, sql);
	}

	/** SQLExecWDR: runs a query of the project (its SQL text, its parameters given in order). */
	public static boolean executerWDR(SQLConnexion connexion, String nomRequete, WDObjet[] parametres)
	{
		WDDescRequeteWDR desc = WDHF.getInstance().getDescRequete(nomRequete);
		if (desc == null)
		{
			erreur("La requête <" + nomRequete + "> n'existe pas dans le projet.");
			return false;
		}
		// A project query with parameters throws the unavailability exception from WDHF instead of
		// running; null or an empty array runs the query's SQL text as is.
		if (parametres != null && parametres.length > 0)
		{
			throw WDHF.indisponible("SQLExecWDR avec paramètres");
		}
		return executer(connexion, nomRequete, WDHF.getInstance().getSQL(desc));
	}

	/** The query of that name on the current connection; with erreurSiAbsente, an unknown name is an error. */
	public static SQLRequete getRequete(String nom, boolean erreurSiAbsente)
	{
		// Without erreurSiAbsente no connection is opened: when none is current the result is null
		// and nothing is reported.
		SQLConnexion c = getConnexionCourante(erreurSiAbsente);
		SQLRequete r = c != null ? c.getRequete(nom) : null;
		if (r == null && erreurSiAbsente)
		{
			erreur("La requête SQL <" + nom + "> n'existe pas.");
		}
		return r;
	}

	/** SQLFerme: the query's result is freed. */
	public static void fermerRequete(String nom)
	{
		SQLConnexion c = getConnexionCourante(true);
		// fermer answers false for a name unknown on this connection, which becomes an SQL error;
		// the connection is opened first if none is current.
		if (!c.fermer(nom))
		{
			erreur("La requête SQL <" + nom + "> n'existe pas.");
		}
	}
}
