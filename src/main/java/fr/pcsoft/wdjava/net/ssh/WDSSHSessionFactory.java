package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

/**
 * Allocates WDSSHSession instances, optionally bound to an existing native handle.
 */
final class WDSSHSessionFactory implements HandleAllocator<WDSSHSession> {

	@Override
	public WDSSHSession createByHandle(long handle) {
		return new WDSSHSession(handle);
	}

	@Override
	public WDSSHSession create() {
		return new WDSSHSession();
	}
}
