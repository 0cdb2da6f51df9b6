/*
 * Exposes a read-only text element of a PDF page held by the native engine. Every read looks up
 * the property's case in PdfTextPropertyIndexMap.map by ordinal, turns that case into an engine
 * rank through getPropertyIndex, and fetches the value over JNI with jniHandle. Writes never reach
 * the engine.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniObject;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Élément de texte d'une page PDF (collection ElementTexte d'un pdfPage), tenu par le moteur natif : texte, position,
 * taille et police, en lecture seule.
 */
public class WDPDFElementTexteWL extends JniObject
{
	/**
	 * Order is the engine rank: getPropertyIndex returns case minus one, so by this order PROP_X
	 * is case 2 and rank 1.
	 */
	public static final EWDPropriete[] properties = {
			EWDPropriete.PROP_TEXTE,
			EWDPropriete.PROP_X,
			EWDPropriete.PROP_Y,
			EWDPropriete.PROP_LARGEUR,
			EWDPropriete.PROP_HAUTEUR,
			EWDPropriete.PROP_POLICENOM,
			EWDPropriete.PROP_POLICETAILLE};

	public static final HandleAllocator<WDPDFElementTexteWL> CREATOR = new PdfTextElementAllocator();

	public WDPDFElementTexteWL(long handle)
	{
		super(handle);
	}

	public WDPDFElementTexteWL()
	{
		super();
	}

	@Override
	public WDObjet getProp(EWDPropriete nom)
	{
		try
		{
			switch (PdfTextPropertyIndexMap.map[nom.ordinal()])
			{
				// Cases 1 and 6 are read as strings; every other known case comes back as a double
				// wrapped in WDReel.
				case 1 :
				case 6 :
					return new WDChaine(WDJNIHelper.getStringProperty(jniHandle, getPropertyIndex(nom)));
				case 2 :
				case 3 :
				case 4 :
				case 5 :
				case 7 :
					return new WDReel(WDJNIHelper.callDouble(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_LIRE_PROPRIETE, jniHandle,
							getPropertyIndex(nom)));
				// Case 0, or any value outside 1 to 7, is a property this type lacks; after the
				// error the method falls through to the final null.
				default :
					erreurPropriete(nom);
			}
		}
		catch (WDJNIException e)
		{
			// A failed native read becomes a language error, and the method then ends on the null
			// below.
			WDErreurManager.raiseException(e);
		}
		return null;
	}

	@Override
	public void setProp(EWDPropriete nom, WDObjet valeur)
	{
		// An unknown property gets the generic property error, while any known one, since all are
		// read-only, gets the read-only message.
		if (PdfTextPropertyIndexMap.map[nom.ordinal()] == 0)
		{
			erreurPropriete(nom);
			return;
		}
		WDErreurManager.declencherErreur("La propriété " + nom.getNom() + " du type " + getNomType() + " est en lecture seule.");
	}

	/** Rang de la propriété dans le moteur : l'ordre de {@link #properties}. */
	@Override
	protected int getPropertyIndex(EWDPropriete propriete)
	{
		final int cas = PdfTextPropertyIndexMap.map[propriete.ordinal()];
		// Case 0 marks a property outside this type; after the error the result is -1.
		if (cas == 0)
		{
			erreurPropriete(propriete);
		}
		return cas - 1;
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}

	@Override
	public String getNomType()
	{
		return "pdfElementTexte";
	}

	@Override
	protected int getTypeCode()
	{
		return 37;
	}
}
