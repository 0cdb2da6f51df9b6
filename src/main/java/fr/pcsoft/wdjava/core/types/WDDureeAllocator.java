package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class WDDureeAllocator implements InstanceFactory<WDDuree> {
    @Override
    public WDDuree create() {
        return new WDDuree();
    }
}
