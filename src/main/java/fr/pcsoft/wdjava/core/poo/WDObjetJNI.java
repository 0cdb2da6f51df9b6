/*
 * Engine-backed object whose value is one designated property. getString reads that default
 * property as text, and setValeur writes a value's string form to it. The module, class, type and
 * property-rank hooks come under French names and are mapped onto the WDObjetPOOJNI hooks. The
 * handle field mirrors identifiantJNI and is the one used by the reads and writes made here.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Objet tenu par le moteur natif sous un identifiant ({@link #handle}), décrit par son module
 * ({@link #getIdModule()}), sa classe ({@link #getIdClasse()}) et son type WLangage ({@link #getIdTypeWL()}) ;
 * ses propriétés sont lues et écrites par leur indice auprès du moteur ({@link #getIndexPropriete}), sa valeur est
 * celle de sa propriété par défaut ({@link #getProprieteDefaut()}). Forme des objets de webservice (wsRéponse,
 * xsdAttribut...) de WDObjetPOOJNI.
 */
public abstract class WDObjetJNI extends WDObjetPOOJNI
{
	/** Identifiant de l'objet natif (0 : pas d'objet). */
	protected long handle = 0;

	/** Nouvel objet natif. */
	protected WDObjetJNI()
	{
		// The parent creates the engine object with no parameters, calling getIdModule,
		// getIdClasse and getIdTypeWL before subclass fields are initialised. The identifier it
		// obtains is then copied, and it stays 0 if creation failed.
		super(new String[0], true);
		handle = identifiantJNI;
	}

	/** Objet natif existant. */
	protected WDObjetJNI(long handle)
	{
		super(handle);
		// Both handle fields of the parent and this one receive the adopted identifier.
		this.handle = handle;
	}

	/** Module du moteur natif qui gère l'objet. */
	protected abstract int getIdModule();

	/** Classe de l'objet dans son module. */
	protected abstract int getIdClasse();

	/** Type WLangage de l'objet. */
	protected abstract int getIdTypeWL();

	/** Indice d'une propriété auprès du moteur. */
	protected abstract int getIndexPropriete(EWDPropriete propriete);

	/** Propriété qui donne la valeur de l'objet. */
	protected abstract EWDPropriete getProprieteDefaut();

	@Override
	protected int getNatureCode()
	{
		return getIdModule();
	}

	@Override
	protected int getSubtypeCode()
	{
		return getIdClasse();
	}

	@Override
	protected int getClassId()
	{
		return getIdTypeWL();
	}

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		return getIndexPropriete(prop);
	}

	/** Valeur (texte) de la propriété, lue auprès du moteur. */
	protected WDObjet lireValeur(EWDPropriete propriete) throws WDJNIException
	{
		// Every property is read as a string and wrapped in WDChaine, whatever its type in the
		// engine.
		return new WDChaine(WDJNIHelper.getStringProperty(handle, getIndexPropriete(propriete)));
	}

	/** Ecrit la valeur (texte) de la propriété auprès du moteur. */
	protected void ecrireValeur(EWDPropriete propriete, WDObjet valeur)
	{
		try
		{
			// Any value is sent as its string form, whatever its WLanguage type.
			WDJNIHelper.setProperty(handle, getIndexPropriete(propriete), valeur.getString());
		}
		catch (WDJNIException e)
		{
			WDErreurManager.traiterException(e);
		}
	}

	@Override
	public String getString()
	{
		try
		{
			return lireValeur(getProprieteDefaut()).getString();
		}
		catch (WDJNIException e)
		{
			WDErreurManager.traiterException(e);
			// After the engine error is handled, the value reads as an empty text.
			return "";
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		ecrireValeur(getProprieteDefaut(), valeur);
	}

	@Override
	public void release()
	{
		// The parent frees the engine object using identifiantJNI first; handle is cleared
		// afterwards, so all three handle fields end at 0.
		super.release();
		handle = 0;
	}
}
