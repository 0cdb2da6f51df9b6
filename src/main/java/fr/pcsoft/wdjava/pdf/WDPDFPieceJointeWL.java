/*
 * Exposes a read-only attachment of a PDF document held by the native engine. The name comes back
 * as a WDChaine and the content as a WDBuffer of bytes. Both are read over JNI with the rank from
 * getPropertyIndex, which is the property's position in properties. Any write raises an error.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniObject;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Pièce jointe d'un document PDF (collection PièceJointe d'un pdfDocument), tenue par le moteur natif : nom et
 * contenu, en lecture seule.
 */
public class WDPDFPieceJointeWL extends JniObject
{
	public static final EWDPropriete[] properties = {EWDPropriete.PROP_NOM, EWDPropriete.PROP_CONTENU};

	public static final HandleAllocator<WDPDFPieceJointeWL> CREATOR = new PieceJointeAllocator();

	public WDPDFPieceJointeWL(long handle)
	{
		super(handle);
	}

	public WDPDFPieceJointeWL()
	{
		super();
	}

	@Override
	public WDObjet getProp(EWDPropriete nom)
	{
		try
		{
			// Each property is matched by identity and read with its own JNI call, because the
			// name is text and the content is raw bytes.
			if (nom == EWDPropriete.PROP_NOM)
			{
				return new WDChaine(WDJNIHelper.getStringProperty(jniHandle, getPropertyIndex(nom)));
			}
			if (nom == EWDPropriete.PROP_CONTENU)
			{
				return new WDBuffer(WDJNIHelper.callBytes(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_LIRE_PROPRIETE, jniHandle,
						getPropertyIndex(nom)));
			}
			erreurPropriete(nom);
		}
		catch (WDJNIException e)
		{
			// A failed native read becomes a language error and the method returns null.
			WDErreurManager.raiseException(e);
		}
		return null;
	}

	@Override
	public void setProp(EWDPropriete nom, WDObjet valeur)
	{
		// A known property yields rank 0 or 1 and gets the read-only error. An unknown one already
		// got the property error inside getPropertyIndex, so nothing more is raised here.
		if (getPropertyIndex(nom) >= 0)
		{
			WDErreurManager.declencherErreur("La propriété " + nom.getNom() + " du type " + getNomType() + " est en lecture seule.");
		}
	}

	/** Rang de la propriété dans le moteur : l'ordre de {@link #properties} (-1 et erreur pour une autre). */
	@Override
	protected int getPropertyIndex(EWDPropriete propriete)
	{
		for (int i = 0; i < properties.length; i++)
		{
			if (properties[i] == propriete)
			{
				return i;
			}
		}
		erreurPropriete(propriete);
		return -1;
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}

	@Override
	public String getNomType()
	{
		return "pdfPièceJointe";
	}

	@Override
	protected int getTypeCode()
	{
		return 37;
	}
}
