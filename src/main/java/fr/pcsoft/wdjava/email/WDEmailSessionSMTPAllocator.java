/*
 * HandleAllocator for WDEmailSessionSMTP. It creates a fresh SMTP session or wraps a given handle.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WDEmailSessionSMTPAllocator implements HandleAllocator<WDEmailSessionSMTP> {

    @Override
    public WDEmailSessionSMTP createByHandle(long p_handle) {
        // The handle is passed unchanged to the WDEmailSessionSMTP constructor.
        return new WDEmailSessionSMTP(p_handle);
    }

    @Override
    public WDEmailSessionSMTP create() {
        return new WDEmailSessionSMTP();
    }
}
