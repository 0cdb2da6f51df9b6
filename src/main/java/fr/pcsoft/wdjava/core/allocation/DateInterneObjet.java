/*
 * A WDDate built from another WDObjet whose isVariableInterne always answers true; only this
 * package can construct it.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;

final class DateInterneObjet
	extends WDDate
{
	DateInterneObjet(WDObjet objet)
	{
		super(objet);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
