/*
 * WDChaineA built from a Java string whose isVariableInterne() always returns true;
 * WDObjetFactory.createFromString returns it.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

final class ChaineAInterne extends WDChaineA
{

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

	ChaineAInterne(String s)
	{
		super(s);
	}

}
