/*
 * WDHeure built from another WDObjet and flagged internal; WDObjetFactory.wrap returns it for type
 * 25.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDHeure;

final class HeureInterneObjet
	extends WDHeure
{
	HeureInterneObjet(WDObjet objet)
	{
		super(objet);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
