/*
 * Engine-backed advanced object that keeps its identifier in identifiantJNI, which is copied into
 * the inherited jniHandle when the object is created or adopted. Creation asks the engine for an
 * object of the nature, subtype and class codes, with string parameters. Property setters send
 * values by the rank from getPropertyIndex. release frees the engine object once and then lets the
 * parent clear jniHandle. Background method calls are refused by default.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Objet avancé dont l'état est tenu par le moteur natif sous un identifiant (handle) : création par le module
 * {@link #getNatureCode()} du moteur, propriétés lues et écrites par leur indice ({@link #getPropertyIndex}).
 */
public abstract class WDObjetPOOJNI extends JniObject
{
	protected long identifiantJNI = 0;

	/**
	 * identifiantJNI stays 0, so the object reads as null until a subclass sets it.
	 */
	protected WDObjetPOOJNI()
	{
	}

	protected WDObjetPOOJNI(long identifiant)
	{
		super(identifiant);
		identifiantJNI = identifiant;
	}

	/**
	 * @param params paramètres de création de l'objet natif
	 * @param creer vrai pour créer l'objet natif maintenant
	 */
	protected WDObjetPOOJNI(String[] params, boolean creer)
	{
		// With creer false, no engine object exists and the object reads as null.
		if (creer)
		{
			try
			{
				// The hooks run during construction, before subclass field initialisers, so they
				// must not depend on subclass fields.
				identifiantJNI = jniHandle = WDJNIHelper.creerObjet(getNatureCode(), getSubtypeCode(), getClassId(), params);
			}
			catch (WDJNIException e)
			{
				// If creation fails, both identifiers stay 0.
				WDErreurManager.raiseJNIError(e);
			}
		}
	}

	@Override
	public long getIdentifiantJNI()
	{
		return identifiantJNI;
	}

	@Override
	public boolean isNull()
	{
		return identifiantJNI == 0;
	}

	/** Module du moteur natif qui gère l'objet. */
	protected abstract int getNatureCode();

	/** Sous-type de l'objet dans son module. */
	protected abstract int getSubtypeCode();

	/** Indice de la propriété auprès du moteur. */
	protected abstract int getPropertyIndex(EWDPropriete prop);

	protected void setPropString(EWDPropriete prop, String valeur)
	{
		ecrirePropriete(prop, valeur);
	}

	protected void setPropInt(EWDPropriete prop, int valeur)
	{
		ecrirePropriete(prop, valeur);
	}

	protected void setPropObjet(EWDPropriete prop, WDObjetPOOJNI valeur)
	{
		// An object value is written as its engine identifier, so valeur must not be null.
		ecrirePropriete(prop, valeur.getIdentifiantJNI());
	}

	private void ecrirePropriete(EWDPropriete prop, Object valeur)
	{
		try
		{
			// The write uses identifiantJNI and the rank from getPropertyIndex, so it goes to
			// whatever identifier the object holds at that moment.
			WDJNIHelper.setProperty(identifiantJNI, getPropertyIndex(prop), valeur);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseJNIError(e);
		}
	}

	/** Appel asynchrone d'une méthode : la procédure du fournisseur reçoit le résultat. */
	public void invoquerMethode(String nom, CallbackProvider procedures, WDObjet... params)
	{
		// By default every background call is refused with an error naming the method and the
		// type, and the procedures are never called.
		WDErreurManager.declencherErreur("La méthode " + nom + " ne peut pas être appelée en arrière-plan sur le type " + getNomType() + ".");
	}

	@Override
	public void release()
	{
		// Only a non-zero identifier is freed, so a second release skips the engine, and an engine
		// error while freeing is ignored.
		if (identifiantJNI != 0)
		{
			try
			{
				WDJNIHelper.libererObjet(identifiantJNI);
			}
			catch (WDJNIException e)
			{
				// objet déjà libéré par le moteur
			}
			identifiantJNI = 0;
		}
		// The parent then sets jniHandle to 0.
		super.release();
	}
}
