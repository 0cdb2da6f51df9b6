/*
 * Allocator that supplies a new, empty WDNFCDonnee on each create call.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDNFCDonneeCreator 
		implements 
			ObjectAllocator<WDNFCDonnee>
{
	@Override
	public WDNFCDonnee create() {
		return new WDNFCDonnee();
	}
}
