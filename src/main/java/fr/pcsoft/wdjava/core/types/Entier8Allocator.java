/*
 * Allocator that builds a new WDEntier8 with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class Entier8Allocator implements ObjectAllocator<WDEntier8> {
    @Override
    public WDEntier8 create() {
        return new WDEntier8();
    }
}
