/*
 * Default-constructed WDHeure flagged internal; WDObjetFactory.createEmpty returns it for type 25.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDHeure;

final class HeureInterne
	extends WDHeure
{
	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
