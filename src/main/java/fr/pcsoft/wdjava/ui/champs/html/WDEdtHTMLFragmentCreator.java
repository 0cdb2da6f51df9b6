/*
 * Allocator whose create() returns a new WDEdtHTMLFragment on every call.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDEdtHTMLFragmentCreator
		implements ObjectAllocator<WDEdtHTMLFragment>
{
	@Override
	public WDEdtHTMLFragment create()
	{
		return new WDEdtHTMLFragment();
	}
}
