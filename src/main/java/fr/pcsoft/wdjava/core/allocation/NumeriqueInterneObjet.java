/*
 * A WDNumerique built from another WDObjet whose isVariableInterne always answers true; only this
 * package can construct it.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDNumerique;

final class NumeriqueInterneObjet
	extends WDNumerique
{
	NumeriqueInterneObjet(WDObjet objet)
	{
		super(objet);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
