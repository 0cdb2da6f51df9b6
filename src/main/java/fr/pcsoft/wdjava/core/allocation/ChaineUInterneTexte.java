/*
 * WDChaineU built from a Java string and flagged internal; WDObjetFactory.createFromString returns
 * it for types 16 and 81.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

final class ChaineUInterneTexte
	extends WDChaineU
{
	ChaineUInterneTexte(String chaine)
	{
		super(chaine);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

}
