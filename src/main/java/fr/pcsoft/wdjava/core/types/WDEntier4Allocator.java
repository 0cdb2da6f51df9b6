package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class WDEntier4Allocator implements InstanceFactory<WDEntier4> {
    @Override
    public WDEntier4 create() {
        return new WDEntier4();
    }
}
