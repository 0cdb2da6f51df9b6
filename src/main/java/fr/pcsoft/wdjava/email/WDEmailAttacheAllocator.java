/*
 * HandleAllocator for WDEmailAttache. It builds either a fresh attachment or one that wraps a
 * given handle.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WDEmailAttacheAllocator implements HandleAllocator<WDEmailAttache> {

    @Override
    public WDEmailAttache  createByHandle(long p_handle) {
        // The handle value is not validated here, so it goes straight to the constructor.
        return new WDEmailAttache(p_handle);
    }

    @Override
    public WDEmailAttache create() {
        return new WDEmailAttache();
    }

}
