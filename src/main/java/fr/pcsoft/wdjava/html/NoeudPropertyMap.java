/*
 * Maps PROP_NOEUDFILS to 1 and PROP_NOEUDFILSPARNOM to 2 for the switches in HTMLContainer's
 * getProp, setProp and getIntProperty; any other property stays 0 and reaches their error branch.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.EWDPropriete;

class NoeudPropertyMap
{
	static final int[]	ordinalMap	= new int[EWDPropriete.values().length];

	static
	{
		try
		{
			ordinalMap[EWDPropriete.PROP_NOEUDFILS.ordinal()] = 1;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_NOEUDFILSPARNOM.ordinal()] = 2;
		}
		catch (NoSuchFieldError _e)
		{
		}
	}
}
