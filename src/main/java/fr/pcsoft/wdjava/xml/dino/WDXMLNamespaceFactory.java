/*
 * Allocator behind WDXMLNamespace.CREATOR; each create call returns a new, default-constructed
 * namespace.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDXMLNamespaceFactory implements ObjectAllocator<WDXMLNamespace> 
{
	@Override
	public WDXMLNamespace create()
	{
		return new WDXMLNamespace();
	}
}
