/*
 * Allocator that builds a new WDPoint with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class PointAllocator implements ObjectAllocator<WDPoint> {
    @Override
    public WDPoint create() {
        return new WDPoint();
    }
}
