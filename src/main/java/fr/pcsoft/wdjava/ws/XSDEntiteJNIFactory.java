/*
 * Creates WDXSDEntiteJNI objects, either empty through create or wrapping a given native handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class XSDEntiteJNIFactory implements ObjectAllocator<WDXSDEntiteJNI> {

	@Override
	public WDXSDEntiteJNI create() {
		return new WDXSDEntiteJNI();
	}

	public WDXSDEntiteJNI createByHandle(long handle) {
		return new WDXSDEntiteJNI(handle);
	}

}
