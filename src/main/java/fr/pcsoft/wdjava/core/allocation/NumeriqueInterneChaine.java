/*
 * WDNumerique built from a string and flagged internal; WDObjetFactory.createFromString returns it
 * for type 13.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDNumerique;

final class NumeriqueInterneChaine extends WDNumerique
{
	NumeriqueInterneChaine(final String chaine)
	{
		super(chaine);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
