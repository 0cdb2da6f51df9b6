/*
 * Allocator producing empty WDBeaconInfoDetection instances; WDBeaconRegion passes one to
 * WDTableauSimple when it builds the array of detected beacons handed to a callback.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class BeaconInfoDetectionAllocator implements IWDAllocateur
{
	@Override
	public WDObjet creerInstance()
	{
		return new WDBeaconInfoDetection();
	}

	@Override
	public Class getClasseWD()
	{
		return WDBeaconInfoDetection.class;
	}

	@Override
	public int getTypeWL()
	{
		return 111;
	}

	@Override
	public boolean isDynamique() {
		return false;
	}
}
