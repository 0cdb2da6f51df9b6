/*
 * HandleAllocator for WDEmailSessionIMAP. It creates a fresh IMAP session or wraps a given handle.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WDEmailSessionIMAPAllocator implements HandleAllocator<WDEmailSessionIMAP> {

    @Override
    public WDEmailSessionIMAP  createByHandle(long p_handle) {
        // The handle is passed unchanged to the WDEmailSessionIMAP constructor.
        return new WDEmailSessionIMAP(p_handle);
    }

    @Override
    public WDEmailSessionIMAP create() {
        return new WDEmailSessionIMAP();
    }

}
