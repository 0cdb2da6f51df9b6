/*
 * Typed allocator whose create returns a fresh WDBeaconInfoDetection each time it is called.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class BeaconInfoDetectionFactory implements ObjectAllocator<WDBeaconInfoDetection>
{
	@Override
	public WDBeaconInfoDetection create()
	{
		return new WDBeaconInfoDetection();
	}
}
