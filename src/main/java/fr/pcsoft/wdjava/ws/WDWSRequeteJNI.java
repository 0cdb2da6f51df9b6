/*
 * A natively held wsRequête object that exposes no properties of its own. CREATOR is the
 * HandleAllocator that builds instances through WSRequeteJNIFactory. Its nature code is shared
 * with the other webservice types, and its subtype code is the one that sets it apart.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;

/**
 * Variable de type wsRequête : Requête d'un appel de webservice (enveloppe SOAP à envoyer), tenue par le moteur de webservice (module 4) sous un identifiant.
 */
public class WDWSRequeteJNI extends WDObjetPOOJNI
{
	public static final HandleAllocator<WDWSRequeteJNI> CREATOR = new WSRequeteJNIFactory();

	public WDWSRequeteJNI()
	{
		super(new String[0], true);
	}

	public WDWSRequeteJNI(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "wsRequête";
	}

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		// Every property is rejected, because this type declares none.
		erreurPropriete(prop);
		// Reached only if erreurPropriete returns instead of throwing.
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
