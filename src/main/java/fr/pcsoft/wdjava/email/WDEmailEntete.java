/*
 * Header object with two string properties, read from and written to the native object at fixed
 * indices: 0 for the name and 1 for the value. Any other property goes to WDNativeObject. The
 * header's string form is its value.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClass;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDNativeObject;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Variable de type emailEntête : entête d'un message (nom et valeur) tenu par le module email (10) du moteur natif.
 */
@ApiClass(api = WDAPIEmail.class)
public class WDEmailEntete extends WDNativeObject
{
	public static final HandleAllocator<WDEmailEntete> CREATOR = new WDEmailEnteteAllocator();

	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_NOM, EWDPropriete.PROP_VALEUR};

	public WDEmailEntete()
	{
		super();
	}

	public WDEmailEntete(long handle)
	{
		super(handle);
	}

	@Override
	protected int getPropIndex(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_NOM:
				return 0;
			case PROP_VALEUR:
				return 1;
			default:
				// erreurPropriete is called for any other property; if it returns, the index is
				// -1.
				erreurPropriete(propriete);
				return -1;
		}
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_NOM:
			case PROP_VALEUR:
				try
				{
					// The index comes from getPropIndex, so reads keep the same name/value mapping
					// as writes.
					return new WDChaine(WDJNIHelper.getStringProperty(nativeHandle, getPropIndex(propriete)));
				}
				catch (WDJNIException e)
				{
					// A failed read is reported and gives null, which getString turns into the
					// empty string.
					WDErreurManager.reportException(e);
					return null;
				}
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_NOM:
			case PROP_VALEUR:
				setPropString(propriete, valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public String getString()
	{
		// A header used as text gives its value, not its name.
		WDObjet v = getProp(EWDPropriete.PROP_VALEUR);
		return v != null ? v.getString() : "";
	}

	@Override
	protected int getSubType()
	{
		return 5;
	}

	@Override
	protected int getNativeId()
	{
		return 2045;
	}

	@Override
	protected int getTypeCode()
	{
		return 10;
	}

	@Override
	public String getNomType()
	{
		return "emailEntête";
	}
}
