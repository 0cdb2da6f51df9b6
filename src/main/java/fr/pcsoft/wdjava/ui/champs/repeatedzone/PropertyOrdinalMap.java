/*
 * Table from an EWDPropriete ordinal to a small key from 1 to 6 for the position and size
 * properties, with every other property mapped to 0. For example,
 * propertyOrdinals[PROP_Y.ordinal()] is 3.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap
{
	static final int[] propertyOrdinals;

	static
	{
		propertyOrdinals = new int[EWDPropriete.values().length];
		// Each lookup is guarded, so a constant missing from the runtime enum raises
		// NoSuchFieldError, leaving its slot at 0 instead of failing class initialisation.
		try
		{
			propertyOrdinals[EWDPropriete.PROP_X.ordinal()] = 1;
		}
		catch( NoSuchFieldError _ex )
		{
		}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_COLONNE.ordinal()] = 2;
		}
		catch( NoSuchFieldError _ex )
		{
		}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_Y.ordinal()] = 3;
		}
		catch( NoSuchFieldError _ex )
		{
		}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_LIGNE.ordinal()] = 4;
		}
		catch( NoSuchFieldError _ex )
		{
		}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_LARGEUR.ordinal()] = 5;
		}
		catch( NoSuchFieldError _ex )
		{
		}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_HAUTEUR.ordinal()] = 6;
		}
		catch( NoSuchFieldError _ex )
		{
		}
	}
}
