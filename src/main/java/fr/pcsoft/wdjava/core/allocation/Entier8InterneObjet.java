/*
 * WDEntier8 built from another WDObjet and flagged internal; WDObjetFactory.wrap returns it for
 * types 5, 9 and 14.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;

final class Entier8InterneObjet
	extends WDEntier8
{
	Entier8InterneObjet(WDObjet objet)
	{
		super(objet);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

}
