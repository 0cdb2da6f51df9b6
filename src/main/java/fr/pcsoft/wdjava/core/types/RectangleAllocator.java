/*
 * Allocator that builds a new WDRectangle with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class RectangleAllocator implements ObjectAllocator<WDRectangle> {
    @Override
    public WDRectangle create() {
        return new WDRectangle();
    }
}
