/*
 * Maps each EWDPropriete ordinal to a local switch code for WDBoutonToast: 1 for the label, 2 for
 * the click action, 0 for every other property.
 */
package fr.pcsoft.wdjava.toast;

import fr.pcsoft.wdjava.core.EWDPropriete;

class BoutonToastPropertyMap
{
	static final int[] propIndex;

	static
	{
		propIndex=new int[EWDPropriete.values().length];
		// A NoSuchFieldError is swallowed, so a constant missing at run time just leaves its slot
		// at 0.
		try
		{
			propIndex[EWDPropriete.PROP_LIBELLE.ordinal()]=1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			propIndex[EWDPropriete.PROP_ACTIONCLIC.ordinal()]=2;
		}
		catch(NoSuchFieldError e)
		{
		}
	}
}
