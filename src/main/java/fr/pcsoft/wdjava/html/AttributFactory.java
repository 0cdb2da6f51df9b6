/*
 * Handle-based factory for WDHTMLAttribut: create() gives an instance with no native handle, and
 * createByHandle wraps an existing native identifier.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class AttributFactory
		implements HandleAllocator<WDHTMLAttribut>
{
	@Override
	public WDHTMLAttribut create()
	{
		return new WDHTMLAttribut();
	}

	@Override
	public WDHTMLAttribut createByHandle(long _id)
	{
		return new WDHTMLAttribut(_id);
	}
}
