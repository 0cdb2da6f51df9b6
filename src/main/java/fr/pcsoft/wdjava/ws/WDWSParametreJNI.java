/*
 * A natively held wsParamètre object that exposes no properties of its own. CREATOR is the
 * HandleAllocator that builds instances through WSParametreJNIFactory. The nature and subtype
 * codes identify this type to the webservice engine, so they must differ from those of its sibling
 * types.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;

/**
 * Variable de type wsParamètre : Paramètre d'un appel de webservice, tenue par le moteur de webservice (module 4) sous un identifiant.
 */
public class WDWSParametreJNI extends WDObjetPOOJNI
{
	public static final HandleAllocator<WDWSParametreJNI> CREATOR = new WSParametreJNIFactory();

	public WDWSParametreJNI()
	{
		super(new String[0], true);
	}

	public WDWSParametreJNI(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "wsParamètre";
	}

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		// Any property access on this type ends in the property error.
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
		return 18;
	}
}
