/*
 * Allocator that returns a new, default-constructed WDMarqueur on each create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Allocateur de WDMarqueur.
 *
 */
final class MarkerAllocator implements ObjectAllocator<WDMarqueur> {

	@Override
	public WDMarqueur create() {
		return new WDMarqueur();
	}

}
