/*
 * Builds WDPDFElementTexteWL objects for a HandleAllocator, either around an existing native
 * handle through createByHandle or as a new empty object through create.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class PdfTextElementAllocator implements HandleAllocator<WDPDFElementTexteWL>
{

	@Override
	public WDPDFElementTexteWL createByHandle(long p_nHandle)
	{
		return new WDPDFElementTexteWL(p_nHandle);
	}

	@Override
	public WDPDFElementTexteWL create()
	{
		return new WDPDFElementTexteWL();
	}
}
