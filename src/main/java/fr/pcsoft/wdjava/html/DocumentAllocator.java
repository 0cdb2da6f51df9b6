/*
 * Allocator that lets the runtime create empty WDHTMLDocument instances, declaring their class, WL
 * type code 111 and that they are not allocated dynamically.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class DocumentAllocator
		implements IWDAllocateur
{

	/**
	 * {@inheritDoc}
	 * 
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#creerInstance()
	 */
	@Override
	public WDObjet creerInstance()
	{
		// The new document has no native handle; the handle constructor, reached through
		// DocumentFactory.createByHandle, wraps an existing one.
		return new WDHTMLDocument();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getClasseWD()
	 */
	@Override
	public Class getClasseWD()
	{
		return WDHTMLDocument.class;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getTypeWL()
	 */
	@Override
	public int getTypeWL()
	{
		return 111;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#isDynamique()
	 */
	@Override
	public boolean isDynamique()
	{
		// Non dynamiques
		return false;
	}

}
