/*
 * Reads and writes OCR options held by the native engine. ListPropertyOrdinalMap ranks each
 * supported property: rank 1 goes through the lireValeur/ecrireValeur pair, ranks 2 and 3 are
 * handled as native booleans, and the rank minus one is the native index. JNI failures in either
 * direction go to WDErreurManager, and a failed read yields null.
 */
package fr.pcsoft.wdjava.ocr;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetJNI;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Variable de type ocrOption : options de reconnaissance tenues par le moteur OCR natif (module 79) et passées à
 * OcrJni.setOption : liste de mots, correcteur linguistique, nombres uniquement.
 */
public class WDOCROption extends WDObjetJNI
{
	public static final HandleAllocator<WDOCROption> CREATOR = new OptionAllocator();

	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_LISTEMOT,
			EWDPropriete.PROP_AVECCORRECTEURLINGUISTIQUE, EWDPropriete.PROP_NOMBREUNIQUEMENT};

	public WDOCROption()
	{
		super();
	}

	public WDOCROption(long handle)
	{
		super(handle);
	}

	@Override
	public String getNomType()
	{
		return "ocrOption";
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
			switch (ListPropertyOrdinalMap.ordinals[prop.ordinal()])
			{
				case 1:
					return lireValeur(prop);
				case 2:
				case 3:
					// Ranks 2 and 3 share the boolean path and differ only in the native index
					// they address.
					return new WDBooleen(WDJNIHelper.getBooleen(handle, getIndexPropriete(prop)));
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
		try
		{
			switch (ListPropertyOrdinalMap.ordinals[prop.ordinal()])
			{
				case 1:
					ecrireValeur(prop, valeur);
					break;
				case 2:
				case 3:
					// The WLangage value is converted with getBoolean before it is stored
					// natively.
					WDJNIHelper.setProperty(handle, getIndexPropriete(prop), valeur.getBoolean());
					break;
				default:
					// Rank 0, an unsupported property, is left to the parent class.
					super.setProp(prop, valeur);
			}
		}
		catch (WDJNIException e)
		{
			WDErreurManager.traiterException(e);
		}
	}

	@Override
	protected EWDPropriete getProprieteDefaut()
	{
		return EWDPropriete.PROP_LISTEMOT;
	}

	@Override
	protected int getIndexPropriete(EWDPropriete prop)
	{
		int rang = ListPropertyOrdinalMap.ordinals[prop.ordinal()];
		if (rang == 0)
			erreurPropriete(prop);
		// Ranks start at 1 so that 0 marks an unsupported property; rank 1 becomes native index 0.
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
		return 2;
	}

	@Override
	protected int getIdTypeWL()
	{
		return 0;
	}
}
