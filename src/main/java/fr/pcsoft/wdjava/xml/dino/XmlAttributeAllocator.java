/*
 * Supplies the allocation framework with a newly constructed WDXMLAttribut on each call to create.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class XmlAttributeAllocator
		implements ObjectAllocator<WDXMLAttribut>
{
	/*
	 * (non-Javadoc)
	 * @see
	 * fr.pcsoft.wdjava.core.allocation.ObjectAllocator#create()
	 */
	@Override
	public WDXMLAttribut create()
	{
		return new WDXMLAttribut();
	}
}
