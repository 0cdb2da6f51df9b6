/*
 * A WDChaine built from a plain string whose isVariableInterne always answers true; only this
 * package can construct it.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaine;

final class ChaineInterneSimple
	extends WDChaine
{
	ChaineInterneSimple(String chaine)
	{
		super(chaine);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}
}
