/*
 * Lookup table from EWDPropriete ordinals to the case numbers 1 to 11 used for attribute
 * properties; every property not listed below keeps the default 0.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.EWDPropriete;

class AttributPropertyMap
{
	static final int[]	ordinalMap	= new int[EWDPropriete.values().length];

	static
	{
		// Each entry sits in its own try, so a constant absent from EWDPropriete at run time
		// (NoSuchFieldError) leaves only that entry at 0 and does not fail the whole class
		// initialization.
		try
		{
			ordinalMap[EWDPropriete.PROP_TEXTE.ordinal()] = 1;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_HTMLEXTERNE.ordinal()] = 2;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_HTMLINTERNE.ordinal()] = 3;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_TYPE.ordinal()] = 4;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 5;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_EXISTE.ordinal()] = 6;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_NOMBALISE.ordinal()] = 7;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_PARENT.ordinal()] = 8;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_NOEUDHOMONYME.ordinal()] = 9;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 10;
		}
		catch (NoSuchFieldError _e)
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_ATTRIBUTPARNOM.ordinal()] = 11;
		}
		catch (NoSuchFieldError _e)
		{
		}
	}
}
