/*
 * Supplies a new WDGglMarqueur on every create call, through the ObjectAllocator interface.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class MarqueurAllocator implements ObjectAllocator<WDGglMarqueur> {

    @Override
    public WDGglMarqueur create() {
        return new WDGglMarqueur();
    }
}
