/*
 * Allocator that builds a new WDChaineA with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class ChaineAAllocator implements ObjectAllocator<WDChaineA> {
    @Override
    public WDChaineA create() {
        return new WDChaineA();
    }
}
