/*
 * Allocator that builds a new WDBuffer with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class BufferAllocator implements ObjectAllocator<WDBuffer> {
    @Override
    public WDBuffer create() {
        return new WDBuffer();
    }
}
