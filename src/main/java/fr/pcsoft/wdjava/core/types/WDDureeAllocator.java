/*
 * Supplies a new WDDuree, built with its no-argument constructor, on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDDureeAllocator implements ObjectAllocator<WDDuree> {
    @Override
    public WDDuree create() {
        return new WDDuree();
    }
}
