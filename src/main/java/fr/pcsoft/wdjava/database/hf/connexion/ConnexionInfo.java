/*
 * Holds an immutable snapshot of five connection strings, set once by the constructor and read
 * back through getters; WDHF_Connexion.getInfo builds one, passing its name as the alias.
 */
package fr.pcsoft.wdjava.database.hf.connexion;

/**
 * Description of a connection of an HF session: data source, server, user, password, alias.
 */
public class ConnexionInfo
{
	private final String source;
	private final String serveur;
	private final String utilisateur;
	private final String motDePasse;
	private final String alias;

	/**
	 * Stores the arguments as given, with no null check, so nulls pass through to the getters.
	 */
	public ConnexionInfo(String source, String serveur, String utilisateur, String motDePasse, String alias)
	{
		this.source = source;
		this.serveur = serveur;
		this.utilisateur = utilisateur;
		this.motDePasse = motDePasse;
		this.alias = alias;
	}

	public String getSource()
	{
		return source;
	}

	public String getServeur()
	{
		return serveur;
	}

	public String getUtilisateur()
	{
		return utilisateur;
	}

	public String getMotDePasse()
	{
		return motDePasse;
	}

	public String getAlias()
	{
		return alias;
	}
}
