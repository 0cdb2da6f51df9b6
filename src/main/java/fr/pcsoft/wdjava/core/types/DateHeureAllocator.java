/*
 * Allocator that builds a new WDDateHeure with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class DateHeureAllocator implements ObjectAllocator<WDDateHeure> {
    @Override
    public WDDateHeure create() {
        return new WDDateHeure();
    }
}
