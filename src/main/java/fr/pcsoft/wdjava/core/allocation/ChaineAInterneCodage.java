/*
 * A WDChaineA built from a string and an encoding name whose isVariableInterne always answers
 * true; only this package can construct it.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

final class ChaineAInterneCodage
	extends WDChaineA
{
	ChaineAInterneCodage(String chaine, String encodage)
	{
		super(chaine, encodage);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
