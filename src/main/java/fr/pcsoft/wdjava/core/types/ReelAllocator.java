/*
 * Allocator that builds a new WDReel with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class ReelAllocator implements ObjectAllocator<WDReel> {
    @Override
    public WDReel create() {
        return new WDReel();
    }
}
