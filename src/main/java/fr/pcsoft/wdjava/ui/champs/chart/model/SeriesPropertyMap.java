/*
 * Translates EWDPropriete ordinals into case numbers 1 to 6 for the six listed series properties,
 * from secondary axis to source description. Every other property keeps 0.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.EWDPropriete;

class SeriesPropertyMap
{
	/**
	 * There is one slot per property constant, so a lookup on an unlisted property gives 0.
	 */
	static final int[] propertyIndex=new int[ EWDPropriete.values().length ];

	static
	{
		try
		{
			propertyIndex[ EWDPropriete.PROP_AXESECONDAIRE.ordinal() ]=1;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			propertyIndex[ EWDPropriete.PROP_COULEURSERIE.ordinal() ]=2;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			propertyIndex[ EWDPropriete.PROP_EPAISSEUR.ordinal() ]=3;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			propertyIndex[ EWDPropriete.PROP_LEGENDE.ordinal() ]=4;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			propertyIndex[ EWDPropriete.PROP_MAJAUTOMATIQUE.ordinal() ]=5;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			propertyIndex[ EWDPropriete.PROP_SOURCEDESCRIPTION.ordinal() ]=6;
		}
		catch( NoSuchFieldError e )
		{
		}
	}
}
