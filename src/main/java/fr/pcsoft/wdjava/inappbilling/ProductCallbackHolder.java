/*
 * Pairs a product with the callback to run for it. complete() resets the callback if one is held,
 * then drops both references, so later calls do nothing more.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;

final class ProductCallbackHolder
{
	private WDIABProduct product;
	private WDCallback callback;


	final void complete()
	{
		if(callback != null)
		{
			callback.reset();
			callback = null;
		}
		product = null;
	}

	final WDCallback getCallback()
	{
		return callback;
	}

	ProductCallbackHolder( WDIABProduct pProduct, WDCallback pCallback )
	{
		product = pProduct;
		callback = pCallback;
	}

	final WDIABProduct getProduct()
	{
		return product;
	}
}
