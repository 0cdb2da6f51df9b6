package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class XmlNamespacePropertyMap
{
	final static int[]			indexes;

	static
	{
		indexes = new int[EWDPropriete.values().length];
		try
		{
			indexes[EWDPropriete.PROP_URI.ordinal()] = 1;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
		try
		{
			indexes[EWDPropriete.PROP_NOM.ordinal()] = 2;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
	}
}
