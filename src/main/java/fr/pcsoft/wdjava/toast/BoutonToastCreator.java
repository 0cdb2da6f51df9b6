/*
 * Allocator that returns a fresh WDBoutonToast, reset to its defaults, on each create call.
 */
package fr.pcsoft.wdjava.toast;

final class BoutonToastCreator
	implements fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDBoutonToast>
{
	@Override
	public WDBoutonToast create()
	{
		return new WDBoutonToast();
	}
}
