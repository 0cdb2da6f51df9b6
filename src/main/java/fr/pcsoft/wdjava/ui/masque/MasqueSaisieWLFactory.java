/*
 * Allocator whose create returns a new WDMasqueSaisieWL from its no-argument constructor on every
 * call.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class MasqueSaisieWLFactory implements ObjectAllocator<WDMasqueSaisieWL> {
    MasqueSaisieWLFactory() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDMasqueSaisieWL create() {
        return new WDMasqueSaisieWL();
    }
}
