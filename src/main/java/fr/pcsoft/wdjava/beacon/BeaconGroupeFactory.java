/*
 * Typed allocator whose create returns a new, empty WDBeaconGroupe on every call.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class BeaconGroupeFactory implements ObjectAllocator<WDBeaconGroupe>
{
	
	@Override
	public WDBeaconGroupe create()
	{
		return new WDBeaconGroupe();
	}
}
