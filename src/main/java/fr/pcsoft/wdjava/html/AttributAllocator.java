/*
 * Allocator through which the runtime builds empty WDHTMLAttribut instances, reporting their Java
 * class, WL type code 111 and a non-dynamic allocation mode.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class AttributAllocator
		implements IWDAllocateur
{

	/**
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#creerInstance()
	 */
	@Override
	public WDObjet creerInstance()
	{
		return new WDHTMLAttribut();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getClasseWD()
	 */
	@Override
	public Class getClasseWD()
	{
		return WDHTMLAttribut.class;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getTypeWL()
	 */
	@Override
	public int getTypeWL()
	{
		// The document and node allocators return this same code, 111.
		return 111;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#isDynamique()
	 */
	@Override
	public boolean isDynamique()
	{
		return false;
	}

}
