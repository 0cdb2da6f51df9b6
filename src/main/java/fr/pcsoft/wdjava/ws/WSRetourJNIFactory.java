/*
 * Builds WDWSRetourJNI objects for HandleAllocator, either empty or wrapping a given native
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WSRetourJNIFactory implements HandleAllocator<WDWSRetourJNI> {

	@Override
	public WDWSRetourJNI create() {
		return new WDWSRetourJNI();
	}

	@Override
	public WDWSRetourJNI createByHandle(long handle) {
		return new WDWSRetourJNI(handle);
	}

}
