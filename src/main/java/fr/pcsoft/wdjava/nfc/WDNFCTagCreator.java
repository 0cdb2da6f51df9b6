/*
 * Allocator returning a new WDNFCTag, which holds an empty TagNFC.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDNFCTagCreator
		implements
			ObjectAllocator<WDNFCTag>
{
	@Override
	public WDNFCTag create() {
		return new WDNFCTag();
	}
}
