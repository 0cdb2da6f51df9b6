/*
 * Allocator that builds a new WDDate with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class DateAllocator implements ObjectAllocator<WDDate> {
    @Override
    public WDDate create() {
        return new WDDate();
    }
}
