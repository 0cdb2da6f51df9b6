/*
 * Generic allocator that returns a new, empty WDIABProduct on each create call.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class ProductCreator implements ObjectAllocator<WDIABProduct>
{
	@Override
	public WDIABProduct create()
	{
		return new WDIABProduct();
	}
}
