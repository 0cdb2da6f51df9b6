package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;

/// Classe synthétique pour le mapping des ordinaux d'énumération
class PropertyOrdinalMap
{
	/// Correspondance entre l'ordinal d'une propriété et le cas à traiter
	final static int[] ordinalMap;

	static
	{
		ordinalMap = new int[EWDPropriete.values().length];
		try
		{
			ordinalMap[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 1;
		}
		catch( NoSuchFieldError nse )
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_EXISTE.ordinal()] = 2;
		}
		catch( NoSuchFieldError nse )
		{
		}
		try
		{
			ordinalMap[EWDPropriete.PROP_VIDE.ordinal()] = 3;
		}
		catch( NoSuchFieldError nse )
		{
		}
	}
}
