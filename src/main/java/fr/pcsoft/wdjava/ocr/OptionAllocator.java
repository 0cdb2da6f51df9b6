/*
 * Lets HandleAllocator users build a WDOCROption, either empty or from an existing native handle.
 */
package fr.pcsoft.wdjava.ocr;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class OptionAllocator implements HandleAllocator<WDOCROption> {
	
	@Override
	public WDOCROption create() {
		return new WDOCROption();
	}

	@Override
	public WDOCROption createByHandle(final long handle) {
		return new WDOCROption(handle);
	}

}
