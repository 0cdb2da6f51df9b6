/*
 * Builds WDPDFPieceJointeWL objects for a HandleAllocator: createByHandle wraps an existing native
 * handle, and create makes a new empty object.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class PieceJointeAllocator implements HandleAllocator<WDPDFPieceJointeWL>
{
	@Override
	public WDPDFPieceJointeWL create()
	{
		return new WDPDFPieceJointeWL();
	}

	@Override
	public WDPDFPieceJointeWL createByHandle(long p_nHandle)
	{
		return new WDPDFPieceJointeWL(p_nHandle);
	}
}
