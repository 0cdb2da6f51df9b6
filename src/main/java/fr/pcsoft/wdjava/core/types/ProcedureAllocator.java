package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class ProcedureAllocator implements InstanceFactory<WDProcedure> {
        @Override
        public WDProcedure create() {
            return new WDProcedure();
        }
    }
