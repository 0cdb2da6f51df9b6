/*
 * Allocator that returns a new WDGglCoordonnee on each create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Allocateur de WDGglCoordonnee.
 *
 */
final class CoordinateAllocator implements ObjectAllocator<WDGglCoordonnee> {

	@Override
	public WDGglCoordonnee create() {
		return new WDGglCoordonnee();
	}

}
