package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.api.WDAPIPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClass;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.poo.JniObject;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@ModuleName("pdfPage")
@ApiClass(api = WDAPIPDF.class)
public class WDPDFPageWL
		extends
			JniObject
{
	private static final String[]					messages							= {
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask(""))};
	public static final EWDPropriete[]				properties							= {
			EWDPropriete.PROP_LARGEUR,
			EWDPropriete.PROP_HAUTEUR,
			EWDPropriete.PROP_ORIENTATION,
			EWDPropriete.PROP_ELEMENTTEXTE};

	public static final HandleAllocator<WDPDFPageWL>CREATOR								= new PdfPageFactory();

	/**
     * Collection d'éléments de texte de cette page
     */
	private JniCollection											elementsTexte						= null;

	/**
	 * Constructeur interne de la classe (JNI)
	 * 
	 * @param handlePayload
	 *            handle du buffer associé à cet objet
	 * @see JniObject#JniObject(long)
	 */
	public WDPDFPageWL(long handlePayload)
	{
		super(handlePayload);
	}

	/**
	 * 
	 * @wd_presentation_hide
	 */
	public WDPDFPageWL()
	{
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#getProp (fr.pcsoft.wdjava.core.EWDPropriete)
	 */
	@Override
	public WDObjet getProp(EWDPropriete nom)
	{
		try
		{
			switch (SizePropertyOrdinalMap.ordinals[nom.ordinal()])
			{
				case 1 :
				case 2 :
					// les propriétés Numérique
					return new WDReel(WDJNIHelper.callDouble(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_LIRE_PROPRIETE, jniHandle, getPropertyIndex(nom)));
				case 3 :
					// les propriétés des types standards
					return new WDChaine(WDJNIHelper.getStringProperty(jniHandle, getPropertyIndex(nom)));
				case 4 :
					return getElementsTexte();
				default :
					WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0], new String[0]));
			}
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#getNomType()
	 */
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(messages[2], new String[0]);
	}

	@Override
	public void release()
	{
		super.release();

		if (elementsTexte != null)
		{
			elementsTexte.release();
			elementsTexte = null;
		}
	}

	private WDObjet getElementsTexte()
	{
		// Initialisation paresseuse de la collection des éléments de texte
		if (elementsTexte == null) elementsTexte = new TextElementsCollection(this);

		return elementsTexte;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#setProp (fr.pcsoft.wdjava.core.EWDPropriete,fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setProp(EWDPropriete nom, WDObjet param)
	{
		switch (SizePropertyOrdinalMap.ordinals[nom.ordinal()])
		{
			case 1 :
			case 2 :
				setPropDouble(nom, param.getDouble());
				break;

			case 3 :
				setPropString(nom, param.getString());
				break;
			case 4 :
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[3], nom.getNom()));
				break;
			default :
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0], new String[0]));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#getValeur()
	 */
	@Override
	public WDObjet getValeur()
	{
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[1], getNomType()));
		return null;
	}

	
	private static char[] unmask(String str)
	{
		char[] valueChars = str.toCharArray();
		if(valueChars.length == 1)
		{
			valueChars[0] = (char)(valueChars[0] ^ (char)'\u0005');
		}
		return valueChars;
	}

	private static String decode(char[] valueChars)
	{
		int len = valueChars.length;
		for(int index = 0; index < len; ++index)
		{
			char c = valueChars[index];
			switch(index % 5)
			{
				case 0 : c ^= (char)'\u0004';break;
				case 1 : c ^= (char)'E';break;
				case 2 : c ^= (char)'k';break;
				case 3 : c ^= (char)'d';break;
				default : c ^= (char)'\u0005';break;
			}
			valueChars[index] = c;
		}
		return (new String(valueChars)).intern();
	}
	
    @Override
    protected int getPropertyIndex(EWDPropriete propriete)
	{
		int idx = 0;
		switch (SizePropertyOrdinalMap.ordinals[propriete.ordinal()])
		{
			case 1 :
				idx = 0;
				break;
			case 2 :
				idx = 1;
				break;
			case 3 :
				idx = 2;
				break;
			case 4 :
				idx = 0;
				break;
			default :
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0], new String[0]));
		}
		return idx;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#getProperties ()
	 */
	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#getTypeCode()
	 */
	@Override
    protected int getTypeCode()
	{
		return 37;
	}
	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#getCategory()
	 */
	@Override
    protected int getCategory()
	{
		return 2;
	}
	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#isEvaluable()
	 */
	@Override
    public boolean isEvaluable()
	{
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#getId()
	 */
	@Override
    protected int getId()
	{
		return 2071;
	}

}
