/*
 * Builds WDWSParametreJNI objects for HandleAllocator, either empty or wrapping a given native
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WSParametreJNIFactory implements HandleAllocator<WDWSParametreJNI> {

	@Override
	public WDWSParametreJNI createByHandle(long handle) {
		return new WDWSParametreJNI(handle);
	}

	@Override
	public WDWSParametreJNI create() {
		return new WDWSParametreJNI();
	}

}
