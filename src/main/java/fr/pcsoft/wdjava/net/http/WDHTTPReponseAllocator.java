/*
 * Lets HandleAllocator build WDHTTPReponse objects, with no argument or passing a long handle to
 * the constructor.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WDHTTPReponseAllocator
    implements HandleAllocator < WDHTTPReponse >
{
	@Override
	public WDHTTPReponse createByHandle( long _l )
	{
		return new WDHTTPReponse( _l );
	}

	@Override
	public WDHTTPReponse create()
	{
		return new WDHTTPReponse();
	}

}
