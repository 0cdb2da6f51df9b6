/*
 * Read-only view of a native OCR text block. PropertyOrdinalMap gives each supported property a
 * rank, the rank decides how getProp reads it from the engine, and the rank minus one is the
 * native property index. Writes to ranked properties are refused, and a JNI failure on a read is
 * handed to WDErreurManager and the read yields null.
 */
package fr.pcsoft.wdjava.ocr;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetJNI;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.ui.dessin.WDPolygone;

/**
 * Variable de type ocrBlocTexte : bloc de texte reconnu par le moteur OCR natif (module 79, OcrJni.getTextBlocks) ;
 * ses propriétés (polygone, texte, indice de confiance) sont lues auprès du moteur.
 */
public class WDOCRBlocTexte extends WDObjetJNI
{
	public static final HandleAllocator<WDOCRBlocTexte> CREATOR = new BlocTexteAllocator();

	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_POLYGONE, EWDPropriete.PROP_TEXTE,
			EWDPropriete.PROP_INDICECONFIANCE};

	public WDOCRBlocTexte()
	{
		super();
	}

	public WDOCRBlocTexte(long handle)
	{
		super(handle);
	}

	@Override
	public String getNomType()
	{
		return "ocrBlocTexte";
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		try
		{
			// Rank 1 is read as a native object wrapped in a polygon, rank 2 through lireValeur,
			// and rank 3 as an int. Rank 0, an unsupported property, goes to the parent.
			switch (PropertyOrdinalMap.ordinals[prop.ordinal()])
			{
				case 1:
					return new WDPolygone(WDJNIHelper.getObjectProperty(handle, getIndexPropriete(prop)));
				case 2:
					return lireValeur(prop);
				case 3:
					return new WDEntier4(WDJNIHelper.getIntProperty(handle, getIndexPropriete(prop)));
				default:
					return super.getProp(prop);
			}
		}
		catch (WDJNIException e)
		{
			WDErreurManager.traiterException(e);
			return null;
		}
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur)
	{
		if (PropertyOrdinalMap.ordinals[prop.ordinal()] != 0)
			erreurPropriete(prop);
		else
			super.setProp(prop, valeur);
	}

	@Override
	protected EWDPropriete getProprieteDefaut()
	{
		return EWDPropriete.PROP_TEXTE;
	}

	@Override
	protected int getIndexPropriete(EWDPropriete prop)
	{
		// Ranks start at 1 so that 0 can mean unsupported; for example, rank 3 maps to native
		// index 2.
		int rang = PropertyOrdinalMap.ordinals[prop.ordinal()];
		if (rang == 0)
			erreurPropriete(prop);
		return rang - 1;
	}

	@Override
	protected int getIdModule()
	{
		return 79;
	}

	@Override
	protected int getIdClasse()
	{
		return 3;
	}

	@Override
	protected int getIdTypeWL()
	{
		return 0;
	}
}
