/*
 * Shared base of the IMAP and SMTP session types. Properties are ranked through
 * EmailSessionPropertyMap: rank 0 means the session does not have the property, which is then left
 * to WDNativeObject, and rank r maps to native index r - 1. The rank also chooses the value type,
 * identically in getProp and setProp: integer for Port and Option, boolean for Asynchrone and
 * string otherwise. Subclasses only supply the subtype, native id, type name and allocator.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDNativeObject;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Session de messagerie (IMAP, SMTP) tenue par le module email (10) du moteur natif : nom, mot de passe, adresse
 * du serveur, port, mode asynchrone et options, rangés par {@link EmailSessionPropertyMap}.
 */
abstract class WDEmailSession extends WDNativeObject
{
	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_NOM, EWDPropriete.PROP_MOTDEPASSE,
			EWDPropriete.PROP_ADRESSESERVEUR, EWDPropriete.PROP_PORT, EWDPropriete.PROP_ASYNCHRONE,
			EWDPropriete.PROP_OPTION};

	WDEmailSession()
	{
		super();
	}

	WDEmailSession(long handle)
	{
		super(handle);
	}

	private static int rang(EWDPropriete propriete)
	{
		// Lookup by enum ordinal; 0 marks a property that sessions do not have.
		return EmailSessionPropertyMap.sessionPropertyIndex[propriete.ordinal()];
	}

	@Override
	protected int getPropIndex(EWDPropriete propriete)
	{
		final int r = rang(propriete);
		if (r == 0)
			erreurPropriete(propriete);
		// For a rank of 0, erreurPropriete is called and, if it returns, the index is -1.
		return r - 1;
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		final int r = rang(propriete);
		try
		{
			switch (r)
			{
				case 0:
					return super.getProp(propriete);
				case 4: // Port
				case 6: // Option
					return new WDEntier4(WDJNIHelper.getIntProperty(nativeHandle, r - 1));
				case 5: // Asynchrone
					return new WDBooleen(WDJNIHelper.getBooleen(nativeHandle, r - 1));
				default:
					// Every other nonzero rank is read as a string.
					return new WDChaine(WDJNIHelper.getStringProperty(nativeHandle, r - 1));
			}
		}
		catch (WDJNIException e)
		{
			// A failed read is reported and returns null.
			WDErreurManager.reportException(e);
			return null;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (rang(propriete))
		{
			case 0:
				super.setProp(propriete, valeur);
				break;
			case 4:
			case 6:
				setPropInt(propriete, valeur.getInt());
				break;
			case 5:
				setPropBoolean(propriete, valeur.getBoolean());
				break;
			default:
				setPropString(propriete, valeur.getString());
		}
	}

	@Override
	protected int getTypeCode()
	{
		return 10;
	}
}
