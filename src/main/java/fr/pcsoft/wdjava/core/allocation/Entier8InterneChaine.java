/*
 * WDEntier8 built from a string and flagged internal; WDObjetFactory.createFromString returns it
 * for types 5, 9 and 14.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier8;

final class Entier8InterneChaine
	extends WDEntier8
{
	Entier8InterneChaine(String val)
	{
		super(val);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
