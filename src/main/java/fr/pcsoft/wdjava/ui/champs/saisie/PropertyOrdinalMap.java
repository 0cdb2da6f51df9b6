/*
 * Builds, once at class load, a table indexed by EWDPropriete ordinal that gives the eleven listed
 * properties case numbers from 1 to 11. Every other property keeps 0. A switch on
 * propertyOrdinals[p.ordinal()] can then branch on these properties.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap
{
	/**
	 * Sized from the enum's constant count at load time, so every ordinal is a valid index.
	 */
	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];

	static
	{
		// Each entry has its own try, so a constant missing from EWDPropriete at run time raises
		// NoSuchFieldError only for that entry. That slot stays 0 and the others are still filled.
		try
		{
			propertyOrdinals[EWDPropriete.PROP_JETONAUTORISEDOUBLON.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_JETONSUPPRIMABLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_JETONLISTESEPARATEUR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_JETONSAISIEENCOURS.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_TEXTESAISIEOBLIGATOIRE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_TEXTESAISIEINVALIDE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_JETON.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_JETONACTIF.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_SAISIEINVALIDEBLOQUANTE.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_VIDESIZERO.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try
		{
			propertyOrdinals[EWDPropriete.PROP_SAISIEOBLIGATOIRE.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
	}
}
