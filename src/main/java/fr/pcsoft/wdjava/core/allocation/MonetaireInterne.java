/*
 * A default-constructed WDMonetaire whose isVariableInterne always answers true, marking it
 * internal.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDMonetaire;

final class MonetaireInterne
	extends WDMonetaire
{
	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
