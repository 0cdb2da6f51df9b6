/*
 * Returns a new WDGeoPosition on each create() call, through the ObjectAllocator interface.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDGeoPositionFactory implements ObjectAllocator<WDGeoPosition> {

	@Override
	public WDGeoPosition create() {
		return new WDGeoPosition();
	}

}
