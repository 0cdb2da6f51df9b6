/*
 * Lets HandleAllocator build WDHTTPAvancement objects, either new or from a given long handle.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WDHTTPAvancementAllocator
    implements HandleAllocator < WDHTTPAvancement >
{

	@Override
	public WDHTTPAvancement create()
	{
		return new WDHTTPAvancement();
	}

	@Override
	public WDHTTPAvancement createByHandle( long _lHandle )
	{
		return new WDHTTPAvancement( _lHandle );
	}
}
