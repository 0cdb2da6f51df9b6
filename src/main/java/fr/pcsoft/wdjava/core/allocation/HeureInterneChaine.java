/*
 * WDHeure built from a string and flagged internal; WDObjetFactory.createFromString returns it for
 * type 25.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDHeure;

final class HeureInterneChaine
	extends WDHeure
{
	HeureInterneChaine(String chaine)
	{
		super(chaine);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
