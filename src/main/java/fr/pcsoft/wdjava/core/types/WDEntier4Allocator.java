/*
 * Supplies a new WDEntier4, built with its no-argument constructor, on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDEntier4Allocator implements ObjectAllocator<WDEntier4> {
    @Override
    public WDEntier4 create() {
        return new WDEntier4();
    }
}
