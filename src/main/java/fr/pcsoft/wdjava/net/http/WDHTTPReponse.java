/*
 * Declares the httpRéponse type as a JNI-backed object with no properties of its own. Every
 * property index request reports an error, and only its type name and its constant nature (4) and
 * subtype (18) codes set it apart from httpRequête.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;

/**
 * Variable de type httpRéponse tenue par le moteur natif sous un identifiant (réponse d'une httpRequête).
 */
public class WDHTTPReponse extends WDObjetPOOJNI
{
	public final static HandleAllocator<WDHTTPReponse> CREATOR = new WDHTTPReponseAllocator();

	public WDHTTPReponse()
	{
		super(new String[0], true);
	}

	public WDHTTPReponse(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "httpRéponse";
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
		return 18;
	}
}
