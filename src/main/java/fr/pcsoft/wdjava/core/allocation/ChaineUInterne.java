/*
 * Default-constructed WDChaineU flagged internal; WDObjetFactory.createEmpty returns it for types
 * 16 and 81.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

final class ChaineUInterne
	extends WDChaineU
{
	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

}
