/*
 * Gives named-element values a WLanguage type code and a fixed set of properties. getTypeVar
 * reports getTypeId, which subclasses override; by default the code is 0 and no property is
 * supported.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des valeurs portées par un élément nommé (membre de variant...) : le code de leur type WLanguage est
 * donné par {@link #getTypeId()}, les propriétés qu'elles gèrent par {@link #getSupportedProperties()}.
 */
public abstract class ContentCallback extends WDObjet
{
	@Override
	public int getTypeVar()
	{
		return getTypeId();
	}

	protected int getTypeId()
	{
		return 0;
	}

	public EWDPropriete[] getSupportedProperties()
	{
		return new EWDPropriete[0];
	}

	@Override
	public boolean hasProperty(String nom)
	{
		// A name that matches no property, or a property that is not in the supported array,
		// answers false. The array is scanned by identity.
		final EWDPropriete p = EWDPropriete.findProperty(nom);
		if (p != null)
		{
			for (EWDPropriete supportee : getSupportedProperties())
			{
				if (supportee == p)
				{
					return true;
				}
			}
		}
		return false;
	}
}
