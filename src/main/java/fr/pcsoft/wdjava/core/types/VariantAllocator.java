/*
 * Allocator that builds a new WDVariant with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class VariantAllocator implements ObjectAllocator<WDVariant> {
    @Override
    public WDVariant create() {
        return new WDVariant();
    }
}
