/*
 * Allocator that returns a new, default-constructed WDCarteImage on each create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Allocateur de WDCarteImage.
 *
 */
final class MapImageAllocator implements ObjectAllocator<WDCarteImage> {

	@Override
	public WDCarteImage create() {
		return new WDCarteImage();
	}

}
