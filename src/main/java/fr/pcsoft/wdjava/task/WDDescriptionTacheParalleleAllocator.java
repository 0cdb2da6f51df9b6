/*
 * Supplies the allocator that builds a new, empty WDDescriptionTacheParallele on every create
 * call.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDDescriptionTacheParalleleAllocator implements ObjectAllocator<WDDescriptionTacheParallele> {
	@Override
	public WDDescriptionTacheParallele create() {
		return new WDDescriptionTacheParallele();
	}
}
