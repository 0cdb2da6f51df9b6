/*
 * Allocator that returns a new, default-constructed WDEdtHTMLStylePolice on each create call.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class HtmlStylePoliceAllocator
		implements ObjectAllocator<WDEdtHTMLStylePolice> {

	@Override
	public WDEdtHTMLStylePolice create() {
		return new WDEdtHTMLStylePolice();
	}
}
