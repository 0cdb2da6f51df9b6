/*
 * Default-constructed WDNumerique flagged internal; WDObjetFactory.createEmpty returns it for type
 * 13.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDNumerique;

final class NumeriqueInterne
	extends WDNumerique
{
	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

}
