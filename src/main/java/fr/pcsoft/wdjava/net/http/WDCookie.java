/*
 * Cookie variable held by the native engine: the Java object keeps only an identifier, and native
 * module 4 with subtype 19 selects the engine type. CREATOR is the allocator for this type.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;

/**
 * Variable de type Cookie tenue par le moteur natif sous un identifiant (cookie reçu ou envoyé par une requête HTTP).
 */
public class WDCookie extends WDObjetPOOJNI
{
	public final static HandleAllocator<WDCookie> CREATOR = new CookieFactory();

	public WDCookie()
	{
		// The no-argument form goes through the parent constructor that takes an empty string
		// array and a flag; the other form wraps an existing engine identifier.
		super(new String[0], true);
	}

	public WDCookie(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "Cookie";
	}

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		// The type exposes no property, so every property goes to erreurPropriete; 0 is returned
		// only if that call comes back.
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
		return 19;
	}
}
