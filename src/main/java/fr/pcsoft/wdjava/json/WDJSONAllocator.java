/*
 * Factory behind WDJSON.CREATOR; each create returns a new WDJSON with valueSetting true.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDJSONAllocator implements ObjectAllocator<WDJSON> {
	public WDJSONAllocator() {
	}

	@Override
	public WDJSON create() {
		return new WDJSON();
	}
}
