/*
 * Allocator that builds a new WDMonetaire with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class MonetaireAllocator implements ObjectAllocator<WDMonetaire> {
    @Override
    public WDMonetaire create() {
        return new WDMonetaire();
    }
}
