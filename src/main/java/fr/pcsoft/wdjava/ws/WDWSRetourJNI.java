/*
 * A natively held wsRetour object that exposes no properties of its own. CREATOR is the
 * HandleAllocator that builds instances through WSRetourJNIFactory. Its nature code is shared with
 * the other webservice types, and its subtype code is the one that sets it apart.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;

/**
 * Variable de type wsRetour : Valeur de retour d'un appel de webservice, tenue par le moteur de webservice (module 4) sous un identifiant.
 */
public class WDWSRetourJNI extends WDObjetPOOJNI
{
	public static final HandleAllocator<WDWSRetourJNI> CREATOR = new WSRetourJNIFactory();

	public WDWSRetourJNI()
	{
		super(new String[0], true);
	}

	public WDWSRetourJNI(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "wsRetour";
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
		return 20;
	}
}
