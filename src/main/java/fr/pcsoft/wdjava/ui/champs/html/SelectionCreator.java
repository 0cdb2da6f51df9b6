/*
 * Allocator that returns a fresh WDEdtHTMLSelection each time create is called.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class SelectionCreator
		implements ObjectAllocator<WDEdtHTMLSelection> {

	@Override
	public WDEdtHTMLSelection create() {
		return new WDEdtHTMLSelection();
	}
}
