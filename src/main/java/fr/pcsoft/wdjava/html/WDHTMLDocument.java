/*
 * Wraps a native HTML document reached through WDJNIHelper under type code 29. loadDocument parses
 * content and returns a native handle, which the handle constructor or CREATOR wraps; readContent
 * and getString then call native method 2 on that handle, and saveToFile calls native method 1.
 * Child-node properties and element lookup come from HTMLContainer, and getIntProperty always
 * defers to it. In these methods a format argument of -1 selects the native call without a format
 * parameter.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.api.WDAPIHTML;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.annotations.ApiClass;
import fr.pcsoft.wdjava.core.annotations.TypeName;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@TypeName(name = "htmlDocument")
@ApiClass(api = WDAPIHTML.class)
public class WDHTMLDocument
		extends HTMLContainer
{
	/**
	 * Built at class load: strings[0] is the message key that getNomType formats, and strings[1]
	 * is the error that loadDocument raises for an unknown source kind.
	 */
	private final static String[] strings = { decode(prepareKey("")), decode(prepareKey("")) };

	/**
	 * Source kinds accepted by loadDocument; with SOURCE_FILE the content is a file name, resolved
	 * through FileManager before the native call.
	 */
	public static final int SOURCE_EXTERNAL = 1;

	public static final int SOURCE_FILE = 2;

	public static final int SOURCE_INTERNAL = 3;

	/**
	 * Only the two child-node collection properties are exposed; HTMLContainer.getProp serves
	 * both.
	 */
	public static final EWDPropriete[] properties = { EWDPropriete.PROP_NOEUDFILS, EWDPropriete.PROP_NOEUDFILSPARNOM };

	public static final HandleAllocator<WDHTMLDocument> CREATOR = new DocumentFactory();

	public WDHTMLDocument()
	{
		super();
	}

	public WDHTMLDocument(long handle)
	{
		super(handle);
	}

	@Override
	protected int getIntProperty(EWDPropriete p)
	{
		// DocumentPropertyMap is never filled, so index is 0 for every property and both paths end
		// in HTMLContainer.getIntProperty.
		int index = DocumentPropertyMap.ordinalMap[p.ordinal()];
		switch (index)
		{
			case 0:
				return super.getIntProperty(p);
		}
		return super.getIntProperty(p);
	}

	@Override
	public void release()
	{
		super.release();
	}

	@Override
	protected int getTypeCode()
	{
		return 29;
	}

	@Override
	protected int getSubTypeCode()
	{
		return 0;
	}

	/**
	 * @wxinfo Permet de lire le contenu du document HTML.
	 * @return Le contenu complet du document.
	 */
	@Override
	public String getString()
	{
		try
		{
			// -1 reads the content through the native overload without a format argument.
			return readContent(-1);
		}
		catch (WDJNIException _e)
		{
			// getString declares no exception, so a native failure is reported here and an empty
			// string is returned instead.
			WDErreurManager.reportException(_e);
			return "";
		}
	}

	/**
	 * @wxinfo Permet d'enregistrer le contenu du document HTML dans un fichier.
	 * @param _sNomFichier Le nom du fichier.
	 * @param _iFormatHTML Information de formatage.
	 */
	public void saveToFile(String _sNomFichier, int _iFormatHTML)
			throws WDJNIException
	{
		// With no file name, the native save receives only the handle, plus the format when it is
		// not -1.
		if (_sNomFichier == null)
		{
			if (_iFormatHTML == -1)
			{
				WDJNIHelper.callVoid(29, 1, jniHandle);
			}
			else
			{
				WDJNIHelper.callVoid(29, 1, jniHandle, (long) _iFormatHTML);
			}
		}
		else
		{
			// A given name is first resolved to a full path through FileManager, so relative names
			// reach the native side as resolved paths.
			_sNomFichier = FileManager.resolveFile(_sNomFichier).getPath();
			if (_iFormatHTML == -1)
			{
				WDJNIHelper.callVoid(29, 1, jniHandle, _sNomFichier);
			}
			else
			{
				WDJNIHelper.callVoid(29, 1, jniHandle, _sNomFichier, _iFormatHTML);
			}
		}
	}

	public String readContent(int _iFormatHTML)
			throws WDJNIException
	{
		if (_iFormatHTML == -1)
		{
			return WDJNIHelper.callString(29, 2, jniHandle);
		}
		else
		{
			return WDJNIHelper.callString(29, 2, jniHandle, _iFormatHTML);
		}
	}

	/**
	 * Returns the native handle of the parsed document. Kind 2 resolves _sContenu as a file path
	 * and then passes it with the kind; kinds 1 and 3 pass the content unchanged; -1 omits the
	 * kind. Any other value, for example 0, raises strings[1], and -1 is returned if execution
	 * continues.
	 */
	public static long loadDocument(String _sContenu, int _iFormatHTML)
			throws WDJNIException
	{
		switch (_iFormatHTML)
		{
			case SOURCE_EXTERNAL:
			case SOURCE_INTERNAL:
				return WDJNIHelper.callStaticLong(29, 4, _sContenu, _iFormatHTML);
			case SOURCE_FILE:
				_sContenu = FileManager.resolveFile(_sContenu).getPath();
				return WDJNIHelper.callStaticLong(29, 4, _sContenu, _iFormatHTML);
			case -1:
				return WDJNIHelper.callStaticLong(29, 4, _sContenu);
			default:
				WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[1]));
				return -1;
		}
	}

	@Override
	protected int getCapabilities()
	{
		return 2096;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getFormattedMessage(strings[0]);
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}

	/**
	 * XORs each character in place with a key chosen by its index modulo 5 and returns the
	 * interned result; each call works on its own array from prepareKey.
	 */
	private static String decode(char[] _parClefs)
	{
		final int nbIterations = _parClefs.length;
		char autreClef;
		for (int i = 0; i < nbIterations; i++)
		{
			switch (i % 5)
			{
				case 0:
					autreClef = 20;
					break;
				case 1:
					autreClef = 25;
					break;
				case 2:
					autreClef = 98;
					break;
				case 3:
					autreClef = 123;
					break;
				default:
					autreClef = 9;
					break;
			}

			_parClefs[i] = (char) (_parClefs[i] ^ autreClef);
		}

		return new String(_parClefs).intern();
	}

	/**
	 * A one-character input is XORed here with the same key that decode uses for indexes 4, 9 and
	 * so on, before decode applies its index-0 key.
	 */
	private static char[] prepareKey(String _enclair)
	{
		char[] parX = _enclair.toCharArray();
		if (parX.length == 1)
		{
			parX[0] ^= 9;
		}
		return parX;
	}
}
