/*
 * Supplies the allocator with a freshly constructed WDInfoVersion on every create call.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDInfoVersionAllocator
implements ObjectAllocator<WDInfoVersion> {
	
	@Override
	public WDInfoVersion create()
	{
	    return new WDInfoVersion();
	}
	
}
