package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Document de description (WSDL) d'un webservice déclaré : son nom et l'adresse d'où il se lit.
 */
public class WSDocument
{
	private final String nom;
	private final String url;

	public WSDocument(String nom, String url)
	{
		this.nom = nom;
		this.url = url;
	}

	public String getNom()
	{
		return nom;
	}

	public String getUrl()
	{
		return url;
	}
}
