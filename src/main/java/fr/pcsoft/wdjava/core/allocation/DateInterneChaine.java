/*
 * A WDDate built from a string whose isVariableInterne always answers true; only this package can
 * construct it.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDDate;

final class DateInterneChaine
	extends WDDate
{
	DateInterneChaine(String chaine)
	{
		super(chaine);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
