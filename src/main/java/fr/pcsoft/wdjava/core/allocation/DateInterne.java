/*
 * Default-constructed WDDate flagged internal; WDObjetFactory.createEmpty returns it for type 24.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDDate;

final class DateInterne
	extends WDDate
{
	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

}
