/*
 * Builds WDWSReponseJNI objects for HandleAllocator, either empty or wrapping a given native
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WSReponseJNIFactory implements HandleAllocator<WDWSReponseJNI> {

	@Override
	public WDWSReponseJNI createByHandle(long handle) {
		return new WDWSReponseJNI(handle);
	}

	@Override
	public WDWSReponseJNI create() {
		return new WDWSReponseJNI();
	}

}
