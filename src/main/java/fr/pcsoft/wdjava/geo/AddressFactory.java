/*
 * Allocator that returns a new, empty WDAdresse on each create() call.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class AddressFactory implements ObjectAllocator<WDAdresse>
{
	AddressFactory()
	{
	}
	
	@Override
	public WDAdresse create()
	{
		return new WDAdresse();
	}
}
