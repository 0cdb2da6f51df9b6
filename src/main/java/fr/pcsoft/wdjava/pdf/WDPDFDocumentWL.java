/*
 * Presents a natively held PDF document as a scripting object whose properties are read and
 * written through the handle kept by JniObject. Each property is first mapped by
 * PdfPropertyIndexMap to a case number. getProp and setProp branch on that number, and
 * getPropertyIndex turns it into the index sent to WDJNIHelper. Metadata strings and dates are
 * read-only. The value is read as a byte buffer and can be assigned from another document, from
 * binary data or from a string. The page and attachment collections are built on first read and
 * released with the document, and unknown properties and refused writes are reported through
 * WDErreurManager.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.api.WDAPIPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClass;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.poo.JniObject;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@ModuleName("pdfDocument")
@ApiClass(api = WDAPIPDF.class)
public class WDPDFDocumentWL
		extends
			JniObject
{
	/**
	 * Message keys by index: 0 for unknown properties in setProp and getPropertyIndex, 1 for
	 * writes to read-only metadata, 2 for writes to the page or attachment collection, 3 for the
	 * type name, and 4 for unknown properties in getProp.
	 */
	private static final String[]					messages							= {
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask(""))};
	/**
	 * getProperties returns this array as is, so it is shared and changing an element changes it
	 * for every instance.
	 */
	public static final EWDPropriete[]				properties							= {
			EWDPropriete.PROP_VERSIONPDF,
			EWDPropriete.PROP_TITRE,
			EWDPropriete.PROP_AUTEUR,
			EWDPropriete.PROP_MOTCLE,
			EWDPropriete.PROP_GENERATEUR,
			EWDPropriete.PROP_DATECREATION,
			EWDPropriete.PROP_DATEMODIFICATION,
			EWDPropriete.PROP_VALEUR,
			EWDPropriete.PROP_PAGE,
			EWDPropriete.PROP_PIECEJOINTE};

	public static final HandleAllocator<WDPDFDocumentWL>CREATOR								= new PdfDocumentFactory();

	/**
	 * Collection représentant la liste des pages du document
	 */
	private JniCollection											pages								= null;

    /**
     * Collection représentant les pièces jointes du document
     */
	private JniCollection											pieceJointes						= null;

	/**
	 * Constructeur interne de la classe (JNI)
	 * 
	 * @param handlePayload
	 *            handle du buffer associé à cet objet
	 * @see JniObject#JniObject(long)
	 */
	public WDPDFDocumentWL(long handlePayload)
	{
		// The handle is kept by JniObject as jniHandle, which every native call below passes.
		super(handlePayload);
	}

	/**
	 * 
	 * @wd_presentation_hide
	 */
	public WDPDFDocumentWL()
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
			// Branching uses the case number from PdfPropertyIndexMap rather than the ordinal
			// itself, and setProp and getPropertyIndex use the same numbers.
			switch (PdfPropertyIndexMap.map[nom.ordinal()])
			{
				case 1 :
				case 2 :
				case 3 :
				case 4 :
				case 5 :
					// les propriétés des types standards
					return new WDChaine(WDJNIHelper.getStringProperty(jniHandle, getPropertyIndex(nom)));
				case 6 :
				case 7 :
					// Cases 6 and 7 (native indexes 5 and 6) arrive as strings and are turned into
					// WDDateHeure values.
					return new WDDateHeure(WDJNIHelper.getStringProperty(jniHandle, getPropertyIndex(nom)));
				case 8 :
					return getValeur();
				case 9 :
					return getPageCollection();
				case 10 :
					return getPJ();
				default :
					// If raiseError returns instead of throwing, break leads to the final return
					// null.
					WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[4], new String[0]));
					break;
			}
		}
		catch (WDJNIException e)
		{
			// Native failures go to the error manager instead of propagating; if that call
			// returns, null is returned.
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
		return MessageFormatter.getMessage(messages[3], new String[0]);
	}

	@Override
	public void release()
	{
		// The base handle is released first, then each collection is released and nulled, so a
		// later read of pages or attachments builds a fresh collection.
		super.release();

		if (pages != null)
		{
			pages.release();
			pages = null;
		}
		if (pieceJointes != null)
		{
			pieceJointes.release();
			pieceJointes = null;
		}
	}

	private WDObjet getPageCollection()
	{
		// Initialisation paresseuse de la collection des pages
		if (pages == null) pages = new PagesCollection(this);

		return pages;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#setProp (fr.pcsoft.wdjava.core.EWDPropriete,fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setProp(EWDPropriete nom, WDObjet param)
	{
		// Only the value (case 8) is writable. Metadata writes name the property in their error,
		// while collection writes and unknown properties use messages with no arguments.
		switch (PdfPropertyIndexMap.map[nom.ordinal()])
		{
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[1], nom.getNom()));
				break;
			case 8 :
				setValeur(param);
				break;
			case 9 :
			case 10 :
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[2], new String[0]));
				break;
			default :
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0], new String[0]));
				break;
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

		try
		{
			// The whole value is read as raw bytes from native index 7, the index getPropertyIndex
			// gives PROP_VALEUR.
			return new WDBuffer(WDJNIHelper.callBytes(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_LIRE_PROPRIETE, jniHandle, getPropertyIndex(EWDPropriete.PROP_VALEUR)));
		}
		catch (WDJNIException e)
		{
			// Unlike getProp, a native failure here is only logged, and the caller receives an
			// empty buffer instead of an error.
			DebugAssertLog.logException(e);
		}
		return new WDBuffer();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#setValeur(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setValeur(WDObjet param)
	{

		try
		{
			// Dans le cas d'une affectation d'une variable d'un type le document
			WDPDFDocumentWL doc = param.checkType(WDPDFDocumentWL.class);
			if (doc != null)
			{
				// Assignment from another document is handed to JniObject.
				super.setValeur(doc);
			}
			else
			{
				// Binary memos are sent as bytes and anything else as its string form, both to
				// native index 7.
				if (param.isMemoBinaire())
				{
					WDJNIHelper.setProperty(jniHandle, getPropertyIndex(EWDPropriete.PROP_VALEUR), param
							.getDonneeBinaire());
				}
				else
				{
					WDJNIHelper.setProperty(jniHandle, getPropertyIndex(EWDPropriete.PROP_VALEUR), param
							.getString());
				}
			}

		}
		catch (WDJNIException e)
		{
			// Write failures are logged, not raised.
			DebugAssertLog.logException(e);
		}
	}

	private WDObjet getPJ()
	{
		if (pieceJointes == null)
		{
			// Same lazy pattern as the page collection: created once, then kept until release.
			pieceJointes = new AttachmentCollection(this);
		}
		return pieceJointes;
	}

	@Override
    protected int getPropertyIndex(EWDPropriete propriete)
	{
		// idx stays 0 when raiseError returns for an unknown property, so such a property would
		// address native index 0.
		int idx = 0;

		switch (PdfPropertyIndexMap.map[propriete.ordinal()])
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
				idx = 3;
				break;
			case 5 :
				idx = 4;
				break;
			case 6 :
				idx = 5;
				break;
			case 7 :
				idx = 6;
				break;
			case 8 :
				idx = 7;
				break;
			case 9 :
				// The collection cases restart at 0 and 1 and do not follow the 0 to 7 numbering
				// of the scalar properties.
				idx = 0;
				break;
			case 10 :
				idx = 1;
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

	
	/**
	 * Only a one-character array is changed, by XORing that character with a constant; empty and
	 * longer inputs pass through unchanged.
	 */
	private static char[] unmask(String str)
	{
		char[] valueChars = str.toCharArray();
		if(valueChars.length == 1)
		{
			valueChars[0] = (char)(valueChars[0] ^ (char)'%');
		}
		return valueChars;
	}

	/**
	 * Each character is XORed with one of five constants chosen by index modulo 5, for example
	 * index 7 takes the third one (7 % 5 = 2); the array is changed in place.
	 */
	private static String decode(char[] valueChars)
	{
		int len = valueChars.length;
		for(int index = 0; index < len; ++index)
		{
			char c = valueChars[index];
			switch(index % 5)
			{
				case 0 : c ^= (char)'(';break;
				case 1 : c ^= (char)'I';break;
				case 2 : c ^= (char)'-';break;
				case 3 : c ^= (char)'`';break;
				default : c ^= (char)'%';break;
			}
			valueChars[index] = c;
		}
		// Interning makes equal decoded texts share one String instance.
		return (new String(valueChars)).intern();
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
		return 3;
	}
	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#isEvaluable()
	 */
	@Override
    public boolean isEvaluable()
	{
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.poo.JniObject#getId()
	 */
	@Override
    protected int getId()
	{
		return 2070;
	}

}
