/*
 * Supplies a new WDGglParametreCarte instance on every create call, through the ObjectAllocator
 * interface.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class CarteParametreAllocator implements ObjectAllocator<WDGglParametreCarte> {

    @Override
    public WDGglParametreCarte create() {
        return new WDGglParametreCarte();
    }
}
