/*
 * Allocator that builds a new WDChaineU with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class ChaineUAllocator implements ObjectAllocator<WDChaineU> {
    @Override
    public WDChaineU create() {
        return new WDChaineU();
    }
}
