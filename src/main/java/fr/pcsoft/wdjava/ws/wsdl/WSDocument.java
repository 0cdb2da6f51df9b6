/*
 * Pairs a declared web service's name with the location of its description. The description is
 * parsed from that location only when a lookup first needs it, unless one was supplied already
 * parsed.
 */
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

	/** Document d'une description déjà lue (elle n'est pas relue). */
	public WSDocument(String nom, fr.pcsoft.wdjava.ws.description.Definitions definitions)
	{
		// A null description gives an empty URL and leaves the field null.
		this(nom, definitions == null ? "" : definitions.getUrl());
		this.definitions = definitions;
	}

	public String getNom()
	{
		return nom;
	}

	public String getUrl()
	{
		return url;
	}

	/** Description lue à l'adresse du document, à la première demande. */
	private fr.pcsoft.wdjava.ws.description.Definitions definitions = null;

	/**
	 * Élément ou type de la description (par son nom qualifié ou son nom dans l'espace de noms de la description),
	 * null s'il n'y en a pas.
	 */
	public fr.pcsoft.wdjava.ws.a.schema.Node2 findNode(Object cle)
	{
		// Once a parse succeeds, the description is kept. A null result is not cached, so every
		// later call tries to parse again.
		if (definitions == null)
		{
			definitions = fr.pcsoft.wdjava.ws.description.Definitions.parse(url);
			if (definitions == null)
				return null;
		}
		return definitions.findBinding(cle);
	}
}
