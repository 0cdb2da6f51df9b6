/*
 * HandleAllocator that builds WDPDFPageWL objects, either wrapping an existing handle or created
 * empty.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class PdfPageFactory implements HandleAllocator<WDPDFPageWL> {
	@Override
	public WDPDFPageWL createByHandle(long handle) {
		return new WDPDFPageWL(handle);
	}

	@Override
	public WDPDFPageWL create() {
		return new WDPDFPageWL();
	}
}
