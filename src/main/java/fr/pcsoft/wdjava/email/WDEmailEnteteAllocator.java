/*
 * HandleAllocator for WDEmailEntete. It builds either a fresh header object or one that wraps a
 * given handle.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WDEmailEnteteAllocator implements HandleAllocator<WDEmailEntete> {

    @Override
    public WDEmailEntete create() {
        return new WDEmailEntete();
    }

    @Override
    public WDEmailEntete  createByHandle(long p_handle) {
        // Forwards the handle unchanged to the WDEmailEntete constructor.
        return new WDEmailEntete(p_handle);
    }

}
