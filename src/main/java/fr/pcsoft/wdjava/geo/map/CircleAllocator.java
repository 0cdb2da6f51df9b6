/*
 * Allocator that returns a new, default-constructed WDCarteCercle on each create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Allocateur de WDCarteCercle.
 *
 */
final class CircleAllocator implements ObjectAllocator<WDCarteCercle> {

	@Override
	public WDCarteCercle create() {
		return new WDCarteCercle();
	}

}
