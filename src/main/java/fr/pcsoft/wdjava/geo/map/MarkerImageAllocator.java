/*
 * Allocator that returns a new WDMarqueurImage on each create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Allocateur de WDMarqueurImage.
 *
 */
final class MarkerImageAllocator implements ObjectAllocator<WDMarqueurImage> {

	@Override
	public WDMarqueurImage create() {
		return new WDMarqueurImage();
	}

}
