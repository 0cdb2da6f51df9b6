/*
 * Allocator that builds a new WDEntier2 with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class Entier2Allocator implements ObjectAllocator<WDEntier2> {
    @Override
    public WDEntier2 create() {
        return new WDEntier2();
    }
}
