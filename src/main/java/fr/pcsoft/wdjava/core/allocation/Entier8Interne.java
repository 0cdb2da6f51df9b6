/*
 * Default-constructed WDEntier8 flagged internal; WDObjetFactory.createEmpty returns it for types
 * 5, 9 and 14.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier8;

final class Entier8Interne
	extends WDEntier8
{
	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

}
