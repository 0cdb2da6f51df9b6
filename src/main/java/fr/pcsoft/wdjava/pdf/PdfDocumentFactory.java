/*
 * Supplies WDPDFDocumentWL instances to a HandleAllocator, either newly built or wrapped around an
 * existing native handle.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class PdfDocumentFactory implements HandleAllocator<WDPDFDocumentWL> {
	@Override
	public WDPDFDocumentWL create() {
		return new WDPDFDocumentWL();
	}
	@Override
	public WDPDFDocumentWL createByHandle(long pHandle) {
		return new WDPDFDocumentWL(pHandle);
	}
}
