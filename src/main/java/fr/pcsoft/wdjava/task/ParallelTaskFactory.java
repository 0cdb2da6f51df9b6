/*
 * Supplies new WDTacheParallele instances, built with the no-argument constructor, to
 * ObjectAllocator users.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class ParallelTaskFactory implements ObjectAllocator<WDTacheParallele> {
    @Override
    public WDTacheParallele create() {
        return new WDTacheParallele();
    }
}
