/*
 * Builds WDWSAddressingJNI objects for HandleAllocator, either empty or wrapping a given native
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WSAddressingJNIFactory implements HandleAllocator<WDWSAddressingJNI> {

	@Override
	public WDWSAddressingJNI create() {
		return new WDWSAddressingJNI();
	}

	@Override
	public WDWSAddressingJNI createByHandle(long handle) {
		return new WDWSAddressingJNI(handle);
	}

}
