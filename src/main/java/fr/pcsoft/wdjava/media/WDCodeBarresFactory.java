/*
 * Handle allocator that produces WDCodeBarresJNI objects, either new ones or ones built around an
 * existing long handle.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class WDCodeBarresFactory implements HandleAllocator<WDCodeBarresJNI> {
	@Override
	public WDCodeBarresJNI create() {
		return new WDCodeBarresJNI();
	}

	@Override
	public WDCodeBarresJNI createByHandle(long handle) {
		return new WDCodeBarresJNI(handle);
	}
}
