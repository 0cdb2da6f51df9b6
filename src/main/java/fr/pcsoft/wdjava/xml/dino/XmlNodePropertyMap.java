package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class XmlNodePropertyMap
{
	final static int[]			indexes;

	static
	{
		indexes = new int[EWDPropriete.values().length];
		try
		{
			indexes[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 1;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
		try
		{
			indexes[EWDPropriete.PROP_EXISTE.ordinal()] = 2;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
		try
		{
			indexes[EWDPropriete.PROP_NAMESPACE.ordinal()] = 3;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
		try
		{
			indexes[EWDPropriete.PROP_NAMESPACEDECLARE.ordinal()] = 4;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
		try
		{
			indexes[EWDPropriete.PROP_NOEUDFILS.ordinal()] = 5;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
		try
		{
			indexes[EWDPropriete.PROP_SOURCEXML.ordinal()] = 6;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
		try
		{
			indexes[EWDPropriete.PROP_NOM.ordinal()] = 7;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
		try
		{
			indexes[EWDPropriete.PROP_TYPE.ordinal()] = 8;
		}
		catch( NoSuchFieldError e )
		{
			// Rien! C'est qu'elle n'existe pas!
		}
	}
}
