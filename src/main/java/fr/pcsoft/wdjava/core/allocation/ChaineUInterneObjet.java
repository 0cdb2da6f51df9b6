/*
 * WDChaineU built from another WDObjet and flagged internal; WDObjetFactory.wrap returns it for
 * types 16 and 81.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

final class ChaineUInterneObjet
	extends WDChaineU
{
	ChaineUInterneObjet(WDObjet objet)
	{
		super(objet);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
