/*
 * Supplies a new WDEntier1, built with its no-argument constructor, on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDEntier1Allocator implements ObjectAllocator<WDEntier1> {
    @Override
    public WDEntier1 create() {
        return new WDEntier1();
    }
}
