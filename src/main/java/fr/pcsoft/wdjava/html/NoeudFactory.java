/*
 * Factory for WDHTMLNoeud: create() gives a node with no native handle, and createByHandle wraps
 * an existing native node identifier.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class NoeudFactory
		implements HandleAllocator<WDHTMLNoeud>
{
	@Override
	public WDHTMLNoeud create()
	{
		return new WDHTMLNoeud();
	}

	@Override
	public WDHTMLNoeud createByHandle(long _id)
	{
		return new WDHTMLNoeud(_id);
	}
}
