/*
 * HandleAllocator for WDEmailSessionPOP3. It creates a fresh POP3 session or wraps a given handle.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WDEmailSessionPOP3Allocator implements HandleAllocator<WDEmailSessionPOP3> {

    @Override
    public WDEmailSessionPOP3 create() {
        return new WDEmailSessionPOP3();
    }

    @Override
    public WDEmailSessionPOP3  createByHandle(long p_handle) {
        // The handle is passed unchanged to the WDEmailSessionPOP3 constructor.
        return new WDEmailSessionPOP3(p_handle);
    }

}
