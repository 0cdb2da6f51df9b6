/*
 * WDChaineA built from a byte array and flagged internal; createChaineFromBytes returns it when
 * the model object is a WDChaineA.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

final class ChaineAInterneOctets
	extends WDChaineA
{
	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

	ChaineAInterneOctets(byte[] octets)
	{
		super(octets);
	}

}
