/*
 * HandleAllocator for WDEmail. create builds an empty email, and createByHandle wraps an existing
 * handle.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WDEmailAllocator implements HandleAllocator<WDEmail> {

    @Override
    public WDEmail create() {
        return new WDEmail();
    }

    @Override
    public WDEmail createByHandle(long p_handle) {
        // The handle is passed to the constructor as is, with no check here.
        return new WDEmail(p_handle);
    }

}
