/*
 * Allocator that returns a new, default-constructed WDXMLNoeud on each create call.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDXMLNoeudFactory implements ObjectAllocator<WDXMLNoeud>
{
	@Override
	public WDXMLNoeud create()
	{
		return new WDXMLNoeud();
	}
}
