/*
 * A natively held wsAdressage object with five string properties. Each property is mapped to a
 * native index through WSAddressingPropertyMap, read with WDJNIHelper.getStringProperty and
 * written with setPropString. The no-argument constructor and the identifier constructor differ
 * only in what they hand to WDObjetPOOJNI.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Variable de type wsAdressage : objet du moteur de webservice dont les propriétés sont tenues par le moteur.
 */
public class WDWSAddressingJNI extends WDObjetPOOJNI
{
	/**
	 * Property list reported by getProprietes. Each entry must have a non-zero slot in
	 * WSAddressingPropertyMap, or reading it raises the property error.
	 */
	private static final EWDPropriete[] proprietes = { EWDPropriete.PROP_OPTION, EWDPropriete.PROP_REPLYTO, EWDPropriete.PROP_TO, EWDPropriete.PROP_FAULTTO, EWDPropriete.PROP_MESSAGEID };

	public WDWSAddressingJNI()
	{
		super(new String[0], true);
	}

	public WDWSAddressingJNI(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return proprietes;
	}

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		// The map stores the native index plus one, so 0 marks an unsupported property. For
		// example, a stored 3 gives native index 2. For a 0, erreurPropriete is called, and -1 is
		// returned if that call comes back.
		int indice = WSAddressingPropertyMap.ordinalMap[prop.ordinal()];
		if (indice == 0)
		{
			erreurPropriete(prop);
		}
		return indice - 1;
	}

	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		try
		{
			return new WDChaineU(WDJNIHelper.getStringProperty(identifiantJNI, getPropertyIndex(prop)));
		}
		catch (WDJNIException e)
		{
			// A native failure is raised through WDErreurManager, and null is returned if
			// execution continues.
			WDErreurManager.raiseJNIError(e);
			return null;
		}
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur)
	{
		// Every value is converted to its string form before being sent to the native side,
		// whatever its type.
		setPropString(prop, valeur.getString());
	}

	@Override
	public String getNomType()
	{
		return "wsAdressage";
	}

	@Override
	protected int getNatureCode()
	{
		return 4;
	}

	@Override
	protected int getSubtypeCode()
	{
		return 15;
	}

	@Override
	protected int getClassId()
	{
		return 2075;
	}
}
