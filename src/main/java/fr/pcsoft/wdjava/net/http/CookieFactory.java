/*
 * Supplies WDCookie instances to the handle allocator, either as a new cookie through create or
 * bound to an existing handle through createByHandle.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class CookieFactory implements HandleAllocator<WDCookie>
{

	/**
	 * @see fr.pcsoft.wdjava.core.allocation.HandleAllocator#create()
	 */
	@Override
	public WDCookie create()
	{
		return new WDCookie();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.allocation.HandleAllocator#createByHandle(long)
	 */
	@Override
	public WDCookie createByHandle(long p_handle)
	{
		return new WDCookie(p_handle);
	}

}
