/*
 * Native-engine object that keeps its own handle in nativeHandle alongside the inherited
 * jniHandle. The no-argument constructor creates the engine object from the type, subtype and
 * native id codes, and the other constructor adopts an existing handle. Typed property setters
 * send values by the rank from getPropIndex. release frees the engine object once, then lets the
 * parent clear jniHandle.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Objet WLanguage tenu par un module du moteur natif ({@link #getTypeCode()} : module, {@link #getSubType()} :
 * classe dans le module, {@link #getNativeId()} : type WLanguage) sous l'identifiant {@link #nativeHandle} ; ses
 * propriétés sont lues et écrites par leur rang ({@link #getPropIndex}).
 */
public abstract class WDNativeObject extends JniObject
{
	/** Identifiant de l'objet dans le moteur natif (0 : pas d'objet). */
	protected long nativeHandle = 0;

	/** Nouvel objet, créé dans le moteur natif. */
	protected WDNativeObject()
	{
		try
		{
			// The overridden getTypeCode, getSubType and getNativeId run during construction,
			// before the subclass's own field initialisers, so they must not rely on those fields.
			nativeHandle = jniHandle = WDJNIHelper.creerObjet(getTypeCode(), getSubType(), getNativeId(), new String[0]);
		}
		catch (WDJNIException e)
		{
			// If creation fails, both handles stay 0 and the object reads as null.
			WDErreurManager.raiseJNIError(e);
		}
	}

	/** Objet existant du moteur natif. */
	protected WDNativeObject(long handle)
	{
		super(handle);
		nativeHandle = handle;
	}

	/** Rang de la propriété dans le moteur natif. */
	protected abstract int getPropIndex(EWDPropriete propriete);

	/** Classe de l'objet dans son module. */
	protected abstract int getSubType();

	/** Type WLanguage de l'objet dans le moteur natif. */
	protected abstract int getNativeId();

	@Override
	public int getTypeVar()
	{
		return getNativeId();
	}

	@Override
	public long getIdentifiantJNI()
	{
		return nativeHandle;
	}

	@Override
	public boolean isNull()
	{
		return nativeHandle == 0;
	}

	protected void setPropString(EWDPropriete propriete, String valeur)
	{
		ecrire(propriete, valeur);
	}

	protected void setPropInt(EWDPropriete propriete, int valeur)
	{
		ecrire(propriete, valeur);
	}

	protected void setPropBoolean(EWDPropriete propriete, boolean valeur)
	{
		ecrire(propriete, valeur);
	}

	protected void setPropByteArray(EWDPropriete propriete, byte[] valeur)
	{
		ecrire(propriete, valeur);
	}

	private void ecrire(EWDPropriete propriete, Object valeur)
	{
		try
		{
			// Uses getPropIndex and nativeHandle. setPropDouble is not overridden here, so a
			// double still goes through JniObject with getPropertyIndex and jniHandle.
			WDJNIHelper.setProperty(nativeHandle, getPropIndex(propriete), valeur);
		}
		catch (WDJNIException e)
		{
			// Engine errors during a write are passed to reportException, whereas the constructor
			// raises them with raiseJNIError.
			WDErreurManager.reportException(e);
		}
	}

	@Override
	public void release()
	{
		// The non-zero check means a second release skips the engine call.
		if (nativeHandle != 0)
		{
			try
			{
				// An engine error while freeing is ignored, so the handle is still cleared.
				WDJNIHelper.libererObjet(nativeHandle);
			}
			catch (WDJNIException e)
			{
				// objet déjà libéré par le moteur
			}
			nativeHandle = 0;
		}
		// The parent release then sets jniHandle to 0, so both handles end at 0.
		super.release();
	}
}
