package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class XSDEntiteJNIFactory implements HandleAllocator<WDXSDEntiteJNI> {

	@Override
	public WDXSDEntiteJNI create() {
		return new WDXSDEntiteJNI();
	}

	@Override
	public WDXSDEntiteJNI createByHandle(long handle) {
		return new WDXSDEntiteJNI(handle);
	}

}
