/*
 * Allocator that returns a new WDCartePolyligne on each create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Allocateur de WDCartePolyligne.
 *
 */
final class PolylineAllocator implements ObjectAllocator<WDCartePolyligne> {

	@Override
	public WDCartePolyligne create() {
		return new WDCartePolyligne();
	}

}
