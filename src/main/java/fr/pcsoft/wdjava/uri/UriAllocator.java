/*
 * Allocator that supplies a new, empty WDUri on each create call.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class UriAllocator implements ObjectAllocator<WDUri> {

	UriAllocator() {
		super();
	}

	@Override
	public WDUri create() {
		return new WDUri();
	}
}
