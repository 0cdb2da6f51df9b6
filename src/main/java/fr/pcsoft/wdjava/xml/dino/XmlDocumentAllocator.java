/*
 * Supplies the allocation framework with a newly constructed WDXMLDocument on each call to create.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class XmlDocumentAllocator
		implements ObjectAllocator<WDXMLDocument>
{
	/*
	 * (non-Javadoc)
	 * @see
	 * fr.pcsoft.wdjava.core.allocation.ObjectAllocator#create()
	 */
	@Override
	public WDXMLDocument create()
	{
		return new WDXMLDocument();
	}
}
