/*
 * WDEntier8 holding a Java long and flagged internal; WDObjetFactory.createEntier8 passes its
 * argument straight to this constructor.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier8;

final class Entier8InterneValeur
	extends WDEntier8
{
	Entier8InterneValeur(long longEntier)
	{
		super(longEntier);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
