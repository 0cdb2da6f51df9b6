/*
 * Maps each EWDPropriete ordinal to a local switch code for WDToast: 1 for text, 2 for duration, 3
 * for background color, 4 for opacity and 5 for the button list. Every other property keeps 0 and
 * falls to the default branch.
 */
package fr.pcsoft.wdjava.toast;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ToastPropertyMap
{
	static final int[] propIndex;

	static
	{
		propIndex=new int[EWDPropriete.values().length];
		// Each constant is set in its own try block, so one missing constant, which raises
		// NoSuchFieldError, does not stop the remaining codes from being filled in.
		try
		{
			propIndex[EWDPropriete.PROP_TEXTE.ordinal()]=1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			propIndex[EWDPropriete.PROP_DUREEAFFICHAGE.ordinal()]=2;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			propIndex[EWDPropriete.PROP_COULEURFOND.ordinal()]=3;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			propIndex[EWDPropriete.PROP_OPACITE.ordinal()]=4;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			propIndex[EWDPropriete.PROP_BOUTON.ordinal()]=5;
		}
		catch(NoSuchFieldError e)
		{
		}
	}
}
