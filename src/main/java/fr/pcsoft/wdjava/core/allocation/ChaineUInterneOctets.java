/*
 * WDChaineU built from a byte array and flagged internal; createChaineFromBytes returns it when
 * the model is a WDChaineU.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

final class ChaineUInterneOctets
	extends WDChaineU
{
	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

	ChaineUInterneOctets(byte[] octets)
	{
		super(octets);
	}

}
