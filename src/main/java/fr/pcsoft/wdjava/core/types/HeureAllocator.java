/*
 * Allocator that builds a new WDHeure with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class HeureAllocator implements ObjectAllocator<WDHeure> {
    @Override
    public WDHeure create() {
        return new WDHeure();
    }
}
