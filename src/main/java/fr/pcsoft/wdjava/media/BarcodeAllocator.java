/*
 * Creates a new WDCodeBarres on each create() call, using its no-argument constructor.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class BarcodeAllocator implements ObjectAllocator<WDCodeBarres> {
	@Override
	public WDCodeBarres create() {
		return new WDCodeBarres();
	}
}
