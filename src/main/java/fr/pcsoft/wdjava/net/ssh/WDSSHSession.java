/*
 * Bridges sshSession properties to the native session. getPropertyIndex turns a property into a
 * native index through SshPropertyIndex, getProp reads every property as a Unicode string, and
 * setProp writes port and connection timeout as integers and the rest as strings. JNI errors on
 * reads are raised through WDErreurManager, and the read then yields null.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Variable de type sshSession : session SSH tenue par le module SSH du moteur natif (module 10 des appels de
 * SshJniBridge) ; ses propriétés (adresse, port, utilisateur, mot de passe, clé privée...) sont lues et écrites
 * chez le moteur, aux indices de SshPropertyIndex.
 */
public class WDSSHSession extends WDObjetPOOJNI
{
	/**
	 * This is the list reported by getProprietes; the indices sent to the engine come from
	 * SshPropertyIndex, not from positions in this array.
	 */
	private static final EWDPropriete[] proprietes = { EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_PORT,
			EWDPropriete.PROP_UTILISATEUR, EWDPropriete.PROP_MOTDEPASSEUTILISATEUR, EWDPropriete.PROP_CLEPRIVEE,
			EWDPropriete.PROP_MOTDEPASSECLEPRIVEE, EWDPropriete.PROP_TIMEOUTCONNEXION };

	public WDSSHSession()
	{
		super(new String[0], true);
	}

	public WDSSHSession(long identifiant)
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
		// The table stores native indices plus one so that 0 marks an unsupported property; for
		// example, a stored 3 gives native index 2.
		int indice = SshPropertyIndex.propertyIndex[prop.ordinal()];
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
			// The port and the timeout are also read back as strings here, even though they are
			// written as integers.
			return new WDChaineU(WDJNIHelper.getStringProperty(identifiantJNI, getPropertyIndex(prop)));
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseJNIError(e);
			return null;
		}
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur)
	{
		if (prop == EWDPropriete.PROP_PORT || prop == EWDPropriete.PROP_TIMEOUTCONNEXION)
		{
			setPropInt(prop, valeur.getInt());
		}
		else
		{
			setPropString(prop, valeur.getString());
		}
	}

	@Override
	public String getNomType()
	{
		return "sshSession";
	}

	@Override
	protected int getNatureCode()
	{
		return 10;
	}

	@Override
	protected int getSubtypeCode()
	{
		return 1;
	}
}
