/*
 * Extends ObjectAllocator with createByHandle, which builds a HandledObject subtype from a long
 * handle.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.poo.HandledObject;

public interface HandleAllocator <T extends HandledObject> extends ObjectAllocator <T> {
	public T createByHandle(long _lHandle);
}
