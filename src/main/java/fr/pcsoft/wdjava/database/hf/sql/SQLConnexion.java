/*
 * Holds one numbered connection over the WDHF engine and the results of the SQL texts run on it.
 * executer sends a text to the engine with no parameter bindings or LIKE options and stores the
 * result as an SQLRequete under a case-insensitive name. getRequete, fermer and getNomColonne look
 * results up with the same key.
 */
package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.database.engine.WDHF;
import fr.pcsoft.wdjava.database.hf.moteur.MoteurHF;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A connection of the SQL functions: the application's HF database (the engine's data files). It runs the
 * SQL texts given to SQLExec and keeps their results by query name.
 */
public class SQLConnexion
{
	private final int numero;
	private final WDHF wdhf;
	private final Map<String, SQLRequete> requetes = new LinkedHashMap<String, SQLRequete>();

	SQLConnexion(int numero, WDHF wdhf)
	{
		this.numero = numero;
		this.wdhf = wdhf;
	}

	public int getNumero()
	{
		return numero;
	}

	private static String cle(String nom)
	{
		// Lower-casing with Locale.ROOT keeps the key independent of the device locale; a null
		// name maps to the empty key.
		return nom == null ? "" : nom.toLowerCase(Locale.ROOT);
	}

	/** Runs an SQL text; its result is the query of that name (replacing one of the same name). */
	boolean executer(String nom, String sql)
	{
		try
		{
			MoteurHF.Resultat resultat = wdhf.executeRequete(sql, wdhf.getFichiersCites(sql), null, null);
			SQLRequete requete = new SQLRequete(nom, resultat);
			// A second run under the same name, in any letter case, replaces the first result.
			requetes.put(cle(nom), requete);
			requete.lireInfoGenerale();
			return true;
		}
		catch (WDJNIException e)
		{
			// On failure the engine's message is reported, and any earlier result of that name
			// stays stored.
			SQLManager.erreur(e.getMessage());
			return false;
		}
	}

	SQLRequete getRequete(String nom)
	{
		return requetes.get(cle(nom));
	}

	boolean fermer(String nom)
	{
		// true only when a query of that name existed.
		return requetes.remove(cle(nom)) != null;
	}

	/** Names of the columns of a query of the connection (tab-separated); "" when it has no such query. */
	public String getNomColonne(String requete, boolean alias)
	{
		SQLRequete r = getRequete(requete);
		return r != null ? r.getColonnes(alias) : "";
	}

	/** SQLListeTable: the data files of the analysis, one a line (all are user tables; there are no views). */
	public String listerTables(boolean utilisateurSeulement, boolean avecVues)
	{
		// One name per line, with no trailing newline; an empty list gives empty text.
		return String.join("\n", wdhf.getFichiers());
	}

	/** SQLFormatColonne: formats of the columns of the database's tables, which this engine does not give. */
	public String getFormatColonnes()
	{
		throw WDHF.indisponible("SQLFormatColonne");
	}

	/** SQLInfoGene on the connection: the SQL variables describe it (its number, no current query). */
	public void lireInfoGenerale()
	{
		fr.pcsoft.wdjava.api.WDAPISQL.Connexion.setValeur(numero);
		fr.pcsoft.wdjava.api.WDAPISQL.NbCol.setValeur(0);
		fr.pcsoft.wdjava.api.WDAPISQL.NbLig.setValeur(0);
	}
}
