/*
 * Has the same shape as httpRéponse but returns subtype code 17 and has no static allocator. An
 * instance is either created empty or bound to an existing native identifier, and any property
 * access is reported as an error.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;

/**
 * Variable de type httpRequête tenue par le moteur natif sous un identifiant (requête HTTP préparée, par exemple
 * la requête d'un appel de webservice construite par WDWSManager.buildHTTPRequest).
 */
public class WDHTTPRequete extends WDObjetPOOJNI
{
	public WDHTTPRequete()
	{
		super(new String[0], true);
	}

	public WDHTTPRequete(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "httpRequête";
	}

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		erreurPropriete(prop);
		return 0;
	}

	@Override
	protected int getNatureCode()
	{
		return 4;
	}

	@Override
	protected int getSubtypeCode()
	{
		return 17;
	}
}
