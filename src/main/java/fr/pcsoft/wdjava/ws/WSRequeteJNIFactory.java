/*
 * Builds WDWSRequeteJNI objects for HandleAllocator, either empty or wrapping a given native
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WSRequeteJNIFactory implements HandleAllocator<WDWSRequeteJNI> {

	@Override
	public WDWSRequeteJNI create() {
		return new WDWSRequeteJNI();
	}

	@Override
	public WDWSRequeteJNI createByHandle(long handle) {
		return new WDWSRequeteJNI(handle);
	}

}
