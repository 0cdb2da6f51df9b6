/*
 * Builds WDWSClientJNI objects for HandleAllocator, either empty or wrapping a given native
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WSClientJNIFactory implements HandleAllocator<WDWSClientJNI> {

	@Override
	public WDWSClientJNI create() {
		return new WDWSClientJNI();
	}

	@Override
	public WDWSClientJNI createByHandle(long handle) {
		return new WDWSClientJNI(handle);
	}

}
