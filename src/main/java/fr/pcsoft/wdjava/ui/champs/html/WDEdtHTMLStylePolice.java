/*
 * Holds a font style for an HTML edit field: bold, italic, underline, strike, subscript,
 * superscript, alignment, text and background colours, background opacity, font name and size.
 * fromJson builds a style, setValeur copies one field by field, and getProp reads each style
 * property listed in properties; setProp refuses all of them with an error. The constructor and
 * razVariable both go through reset. The JSON keys and message identifiers are computed once in
 * the static block, by passing literals through toChars and then decode.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.annotations.EditorOptions;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.json.JSONException;
import org.json.JSONObject;

@EditorOptions(name = "_edtHTMLStylePolice")
public class WDEdtHTMLStylePolice extends WDObjetProprietes
{
	/**
	 * JSON keys read by fromJson, one for each style field.
	 */
	private static final String keySuperscript;
	private static final String keyColor;
	private static final String keySize;
	private static final String keyBold;
	private static final String keyStrike;
	private static final String keyUnderline;
	private static final String keyName;
	private static final String keyBgColor;
	private static final String keyBgOpacity;
	private static final String keyItalic;
	private static final String keySubscript;
	private static final String keyAlign;
	/**
	 * Message identifiers: index 0 is used by getValeur, 1 by setProp and 2 by getNomType.
	 */
	private static final String[] messages;
	private boolean italic;
	private int alignment;
	private int color;
	private boolean underline;
	private int backgroundColor;
	private boolean strike;
	private boolean superscript;
	private boolean subscript;
	private String size;
	private String name;
	private boolean bold;
	/**
	 * Set to 0 by reset; when fromJson reads 0 here, it also sets backgroundColor to -1.
	 */
	private int backgroundOpacity;
	/**
	 * Property list returned by getProprietes; getProp answers each of these, and setProp raises
	 * an error for each of them.
	 */
	public static final EWDPropriete[] properties;
	public static final ObjectAllocator<WDEdtHTMLStylePolice> CREATOR;
	
	static
	{
		String[] arrayOfString = new String[3];
		
		keySuperscript = decode(toChars(""));
		keyColor = decode(toChars(""));
		keySize = decode(toChars(""));
		keyBold = decode(toChars(""));
		keyStrike = decode(toChars(""));
		keyUnderline = decode(toChars(""));
		keyName = decode(toChars(""));
		keyBgColor = decode(toChars(""));
		keyBgOpacity = decode(toChars(""));
		keyItalic = decode(toChars(""));
		keySubscript = decode(toChars(""));
		keyAlign = decode(toChars(""));
		
		arrayOfString[0] = decode(toChars(""));
		arrayOfString[1] = decode(toChars(""));
		arrayOfString[2] = decode(toChars(""));
		messages = arrayOfString;
		
		properties = new EWDPropriete[]
		{
				EWDPropriete.PROP_GRAS, EWDPropriete.PROP_ITALIQUE, EWDPropriete.PROP_SOULIGNE, EWDPropriete.PROP_BARRE, EWDPropriete.PROP_INDICE, EWDPropriete.PROP_EXPOSANT, EWDPropriete.PROP_ALIGNEMENT,
				EWDPropriete.PROP_COULEUR, EWDPropriete.PROP_COULEURFOND, EWDPropriete.PROP_OPACITECOULEURFOND, EWDPropriete.PROP_NOM, EWDPropriete.PROP_TAILLE
		};
		
		CREATOR = new HtmlStylePoliceAllocator();
	}
	
	/**
	 * A null object gives the reset defaults. A key missing from a non-null object falls back to
	 * the optBoolean, optInt or optString default (false, 0 or an empty string), not to the reset
	 * values. For example, a missing colour key gives color 0, whereas reset gives -1.
	 */
	static WDEdtHTMLStylePolice fromJson(JSONObject paramJSONObject)
			throws JSONException
	{
		WDEdtHTMLStylePolice localWDEdtHTMLStylePolice = new WDEdtHTMLStylePolice();
		if (paramJSONObject != null)
		{
			localWDEdtHTMLStylePolice.bold = paramJSONObject.optBoolean(keyBold);
			localWDEdtHTMLStylePolice.italic = paramJSONObject.optBoolean(keyItalic);
			localWDEdtHTMLStylePolice.underline = paramJSONObject.optBoolean(keyUnderline);
			localWDEdtHTMLStylePolice.strike = paramJSONObject.optBoolean(keyStrike);
			localWDEdtHTMLStylePolice.subscript = paramJSONObject.optBoolean(keySubscript);
			localWDEdtHTMLStylePolice.superscript = paramJSONObject.optBoolean(keySuperscript);
			localWDEdtHTMLStylePolice.alignment = paramJSONObject.optInt(keyAlign);
			localWDEdtHTMLStylePolice.color = paramJSONObject.optInt(keyColor);
			localWDEdtHTMLStylePolice.backgroundColor = paramJSONObject.optInt(keyBgColor);
			localWDEdtHTMLStylePolice.backgroundOpacity = paramJSONObject.optInt(keyBgOpacity);
			// Zero opacity means no background: opacity 0 with background colour 255 stores
			// backgroundColor -1, the same value reset uses. A non-zero opacity keeps the colour
			// that was read.
			if (localWDEdtHTMLStylePolice.backgroundOpacity == 0) {
				localWDEdtHTMLStylePolice.backgroundColor = -1;
			}
			localWDEdtHTMLStylePolice.size = paramJSONObject.optString(keySize);
			localWDEdtHTMLStylePolice.name = paramJSONObject.optString(keyName);
		}
		return localWDEdtHTMLStylePolice;
	}
	
	@Override
	public void setValeur(WDObjet paramWDObjet)
	{
		// When the value is another style, all twelve fields are copied one by one. The two
		// strings are shared, which is harmless because String is immutable. Any other kind of
		// value goes to the superclass assignment.
		WDEdtHTMLStylePolice localWDEdtHTMLStylePolice = paramWDObjet.checkType(WDEdtHTMLStylePolice.class);
		if (localWDEdtHTMLStylePolice != null)
		{
			this.bold = localWDEdtHTMLStylePolice.bold;
			this.italic = localWDEdtHTMLStylePolice.italic;
			this.underline = localWDEdtHTMLStylePolice.underline;
			this.strike = localWDEdtHTMLStylePolice.strike;
			this.subscript = localWDEdtHTMLStylePolice.subscript;
			this.superscript = localWDEdtHTMLStylePolice.superscript;
			this.alignment = localWDEdtHTMLStylePolice.alignment;
			this.color = localWDEdtHTMLStylePolice.color;
			this.backgroundColor = localWDEdtHTMLStylePolice.backgroundColor;
			this.backgroundOpacity = localWDEdtHTMLStylePolice.backgroundOpacity;
			this.size = localWDEdtHTMLStylePolice.size;
			this.name = localWDEdtHTMLStylePolice.name;
		}
		else
		{
			super.setValeur(paramWDObjet);
		}
	}
	
	/**
	 * Colours start at -1, not 0, the same value fromJson uses for "no background". Strings start
	 * empty, not null.
	 */
	private void reset()
	{
		this.bold = false;
		this.italic = false;
		this.underline = false;
		this.strike = false;
		this.subscript = false;
		this.superscript = false;
		this.alignment = 0;
		this.color = -1;
		this.backgroundColor = -1;
		this.backgroundOpacity = 0;
		this.size = "";
		this.name = "";
	}
	
	@Override
	public EWDPropriete[] getProprietes()
	{
		return properties;
	}
	
	@Override
	public WDObjet getProp(EWDPropriete paramEWDPropriete)
	{
		// Booleans come back as WDBooleen, alignment, colours and opacity as WDEntier4, and name
		// and size as WDChaine. Any property outside the list falls through to the superclass.
		switch (paramEWDPropriete)
		{
			case PROP_GRAS:
				return new WDBooleen(this.bold);
			case PROP_ITALIQUE:
				return new WDBooleen(this.italic);
			case PROP_SOULIGNE:
				return new WDBooleen(this.underline);
			case PROP_BARRE:
				return new WDBooleen(this.strike);
			case PROP_INDICE:
				return new WDBooleen(this.subscript);
			case PROP_EXPOSANT:
				return new WDBooleen(this.superscript);
			case PROP_ALIGNEMENT:
				return new WDEntier4(this.alignment);
			case PROP_COULEUR:
				return new WDEntier4(this.color);
			case PROP_COULEURFOND:
				return new WDEntier4(this.backgroundColor);
			case PROP_OPACITECOULEURFOND:
				return new WDEntier4(this.backgroundOpacity);
			case PROP_NOM:
				return new WDChaine(this.name);
			case PROP_TAILLE:
				return new WDChaine(this.size);
		}
		return super.getProp(paramEWDPropriete);
	}
	
	@Override
	public void setProp(EWDPropriete paramEWDPropriete, WDObjet paramWDObjet)
	{
		switch (paramEWDPropriete)
		{
			case PROP_GRAS:
			case PROP_ITALIQUE:
			case PROP_SOULIGNE:
			case PROP_BARRE:
			case PROP_INDICE:
			case PROP_EXPOSANT:
			case PROP_ALIGNEMENT:
			case PROP_COULEUR:
			case PROP_COULEURFOND:
			case PROP_OPACITECOULEURFOND:
			case PROP_NOM:
			case PROP_TAILLE:
				// All style properties are read-only
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[1], paramEWDPropriete.getNom()));
				break;
			default:
				super.setProp(paramEWDPropriete, paramWDObjet);
		}
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(messages[2], new String[0]);
	}
	
	public WDEdtHTMLStylePolice()
	{
		reset();
	}
	
	@Override
	public WDObjet getValeur()
	{
		// A style has no single value. Reading it raises an error naming the type, and null is
		// returned if raiseError returns.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
		return null;
	}
	
	@Override
	public boolean isEvaluable()
	{
		return false;
	}
	
	@Override
	public void razVariable()
	{
		reset();
	}
	
	@Override
	protected int getClassId()
	{
		return 2100;
	}
	
	@Override
	public void release()
	{
		// Only the two string references are cleared; the boolean and int fields keep their
		// values.
		this.size = null;
		this.name = null;
	}
	
	// Decodes an obfuscated string constant with a 5-character XOR key
	private static String decode(char[] paramArrayOfChar)
	{
		// Each character is XORed in place with a key picked by its position modulo 5, so the key
		// pattern repeats every five characters. The passed array is modified, and the interned
		// result lets equal strings share one instance.
		int i = paramArrayOfChar.length;
		for (int j = 0; i > j; j++)
		{
			int k;
			switch (j % 5)
			{
				case 0:
					k = 17;
					break;
				case 1:
					k = 115;
					break;
				case 2:
					k = 123;
					break;
				case 3:
					k = 95;
					break;
				default:
					k = 121;
			}
			paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ k));
		}
		return new String(paramArrayOfChar).intern();
	}
	
	private static char[] toChars(String paramString)
	{
		char[] arrayOfChar = paramString.toCharArray();
		// Only a one-character input gets this extra XOR before decode applies its own key. Longer
		// inputs are returned as a fresh array without change.
		if (arrayOfChar.length == 1) {
			arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x79));
		}
		return arrayOfChar;
	}
}
