package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class WDEntier1Allocator implements InstanceFactory<WDEntier1> {
    @Override
    public WDEntier1 create() {
        return new WDEntier1();
    }
}
