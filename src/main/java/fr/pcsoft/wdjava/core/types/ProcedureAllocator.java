/*
 * Supplies a new WDProcedure, built with its no-argument constructor, on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class ProcedureAllocator implements ObjectAllocator<WDProcedure> {
        @Override
        public WDProcedure create() {
            return new WDProcedure();
        }
    }
