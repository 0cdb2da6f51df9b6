/*
 * Allocator used for WD arrays of products. It creates WDIABProduct instances and reports
 * WDIABProduct as the WD class, type code 111, and a non-dynamic type.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

class ProductAllocator implements IWDAllocateur
{

	@Override
	public WDObjet creerInstance()
	{
		return new WDIABProduct();
	}

	@Override
	public Class getClasseWD()
	{
		return WDIABProduct.class;
	}

	@Override
	public int getTypeWL()
	{
		return 111;
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}
}
