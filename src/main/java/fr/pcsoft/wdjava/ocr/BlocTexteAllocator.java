/*
 * Lets HandleAllocator users build a WDOCRBlocTexte, either empty or wrapping an existing native
 * handle.
 */
package fr.pcsoft.wdjava.ocr;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class BlocTexteAllocator implements HandleAllocator<WDOCRBlocTexte> {
	
	@Override
	public WDOCRBlocTexte create() {
		return new WDOCRBlocTexte();
	}

	@Override
	public WDOCRBlocTexte createByHandle(final long handle) {
		return new WDOCRBlocTexte(handle);
	}

}
