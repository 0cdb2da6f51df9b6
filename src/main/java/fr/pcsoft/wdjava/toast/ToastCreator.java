/*
 * Allocator that returns a fresh WDToast, reset to its defaults, on each create call.
 */
package fr.pcsoft.wdjava.toast;

final class ToastCreator
	implements fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDToast>
{
	@Override
	public WDToast create()
	{
		return new WDToast();
	}
}
