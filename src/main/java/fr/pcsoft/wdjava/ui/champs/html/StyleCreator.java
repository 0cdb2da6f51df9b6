/*
 * Allocator that returns a fresh WDEdtHTMLStyle on every create call.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class StyleCreator
		implements ObjectAllocator<WDEdtHTMLStyle> {

	@Override
	public WDEdtHTMLStyle create() {
		return new WDEdtHTMLStyle();
	}
}
