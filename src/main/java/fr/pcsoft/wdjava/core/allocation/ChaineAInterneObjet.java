/*
 * WDChaineA built from another WDObjet and flagged internal; WDObjetFactory.wrap returns it for
 * types 17 and 19.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;

final class ChaineAInterneObjet
	extends WDChaineA
{
	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

	ChaineAInterneObjet(WDObjet object)
	{
		super(object);
	}

}
