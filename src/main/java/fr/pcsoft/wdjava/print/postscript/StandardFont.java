/*
 * Keeps one shared metrics object for each of fourteen font types, all registered in the static
 * block, and picks the variant that matches a requested name, bold flag and italic flag. findFont
 * resolves the name to a PsFontType, falls back to the type it is given, and remaps it by its
 * FontMap value. It then fetches the font with getFont, which runs the font's load whenever its
 * bounds are still zero.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.util.HashMap;
import java.util.Map;

public abstract class StandardFont extends FontMetrics
{
	/**
	 * When a font uses a width table, codes from 32 to 255 map to index code - 32, so a full table
	 * has 224 entries and codes outside that range get width 0.
	 */
	protected static final int MIN_CHAR = 32;

	protected static final int MAX_CHAR = 255;

	/**
	 * Each type maps to one shared instance, so resetting a font clears the metrics that every
	 * caller sees until the next getFont reloads them.
	 */
	private static Map<PsFontType, StandardFont> fonts = new HashMap<PsFontType, StandardFont>(14);

	public abstract PsFontType getType();

	public static final StandardFont findFont(String fontName, boolean bold, boolean italic, PsFontType fontType)
	{
		StandardFont font = null;
		PsFontType type = PsFontType.getFontByName(fontName);
		// An unknown name falls back to the caller's type. If both are null, findFont returns
		// null.
		if (type == null)
		{
			type = fontType;
		}
		if (type != null)
		{
			// In each group of case values, type stays unchanged for one style and is replaced for
			// the other three. Values 3, 7 and 11 keep it for plain, 4, 8 and 12 for bold only, 5,
			// 9 and 13 for italic only, and 6, 10 and 14 for bold italic. For example, 7 with bold
			// set and italic clear gives HELVETICA_BOLD. Values outside 3..14 leave type as found.
			switch (FontMap.fontMap[type.ordinal()])
			{
				case 3:
					if (bold && italic)
					{
						type = PsFontType.COURIER_BOLD_OBLIQUE;
					}
					else if (bold)
					{
						type = PsFontType.COURIER_BOLD;
					}
					else if (italic)
					{
						type = PsFontType.COURIER_OBLIQUE;
					}
					break;
				case 4:
					if (bold && italic)
					{
						type = PsFontType.COURIER_BOLD_OBLIQUE;
					}
					else if (italic)
					{
						type = PsFontType.COURIER_OBLIQUE;
					}
					else if (!bold)
					{
						type = PsFontType.COURIER;
					}
					break;
				case 5:
					if (bold && italic)
					{
						type = PsFontType.COURIER_BOLD_OBLIQUE;
					}
					else if (bold)
					{
						type = PsFontType.COURIER_BOLD;
					}
					else if (!italic)
					{
						type = PsFontType.COURIER;
					}
					break;
				case 6:
					if (bold || italic)
					{
						if (!bold)
						{
							type = PsFontType.COURIER_OBLIQUE;
						}
						else if (!italic)
						{
							type = PsFontType.COURIER_BOLD;
						}
					}
					else
					{
						type = PsFontType.COURIER;
					}

					break;
				case 7:
					if (bold && italic)
					{
						type = PsFontType.HELVETICA_BOLD_OBLIQUE;
					}
					else if (bold)
					{
						type = PsFontType.HELVETICA_BOLD;
					}
					else if (italic)
					{
						type = PsFontType.HELVETICA_OBLIQUE;
					}
					break;
				case 8:
					if (bold && italic)
					{
						type = PsFontType.HELVETICA_BOLD_OBLIQUE;
					}
					else if (italic)
					{
						type = PsFontType.HELVETICA_OBLIQUE;
					}
					else if (!bold)
					{
						type = PsFontType.HELVETICA;
					}
					break;
				case 9:
					if (bold && italic)
					{
						type = PsFontType.HELVETICA_BOLD_OBLIQUE;
					}
					else if (bold)
					{
						type = PsFontType.HELVETICA_BOLD;
					}
					else if (!italic)
					{
						type = PsFontType.HELVETICA;
					}
					break;
				case 10:
					if (!bold && !italic)
					{
						type = PsFontType.HELVETICA;
					}
					else if (!bold)
					{
						type = PsFontType.HELVETICA_OBLIQUE;
					}
					else if (!italic)
					{
						type = PsFontType.HELVETICA_BOLD;
					}
					break;
				case 11:
					if (bold && italic)
					{
						type = PsFontType.TIMES_BOLD_ITALIC;
					}
					else if (bold)
					{
						type = PsFontType.TIMES_BOLD;
					}
					else if (italic)
					{
						type = PsFontType.TIMES_ITALIC;
					}
					break;
				case 12:
					if (bold && italic)
					{
						type = PsFontType.TIMES_BOLD_ITALIC;
					}
					else if (italic)
					{
						type = PsFontType.TIMES_ITALIC;
					}
					else if (!bold)
					{
						type = PsFontType.TIMES;
					}
					break;
				case 13:
					if (bold && italic)
					{
						type = PsFontType.TIMES_BOLD_ITALIC;
					}
					else if (bold)
					{
						type = PsFontType.TIMES_BOLD;
					}
					else if (!italic)
					{
						type = PsFontType.TIMES;
					}
					break;
				case 14:
					if (bold || italic)
					{
						if (!bold)
						{
							type = PsFontType.TIMES_ITALIC;
						}
						else if (!italic)
						{
							type = PsFontType.TIMES_BOLD;
						}
					}
					else
					{
						type = PsFontType.TIMES;
					}

			}
			font = getFont(type);
		}

		return font;
	}

	public static final StandardFont getFont(PsFontType fontType)
	{
		// A type that has no entry in the map yields null.
		StandardFont font = fonts.get(fontType);
		// hasBounds is false either before the first load or after a reset, so the font refills
		// its fixed values here before it is returned.
		if (font != null && !font.hasBounds())
		{
			font.load();
		}
		return font;
	}

	@Override
	public final int getLastChar()
	{
		return MAX_CHAR;
	}

	@Override
	public final int getFirstChar()
	{
		return MIN_CHAR;
	}

	static
	{
		fonts.put(PsFontType.COURIER, new CourierFont());
		fonts.put(PsFontType.COURIER_BOLD, new CourierBoldFont());
		fonts.put(PsFontType.COURIER_OBLIQUE, new CourierObliqueFont());
		fonts.put(PsFontType.COURIER_BOLD_OBLIQUE, new CourierBoldObliqueFont());
		fonts.put(PsFontType.HELVETICA, new HelveticaFont());
		fonts.put(PsFontType.HELVETICA_BOLD, new HelveticaBoldFont());
		fonts.put(PsFontType.HELVETICA_OBLIQUE, new HelveticaObliqueFont());
		fonts.put(PsFontType.HELVETICA_BOLD_OBLIQUE, new HelveticaBoldObliqueFont());
		fonts.put(PsFontType.TIMES, new TimesFont());
		fonts.put(PsFontType.TIMES_BOLD, new TimesBoldFont());
		fonts.put(PsFontType.TIMES_ITALIC, new TimesItalicFont());
		fonts.put(PsFontType.TIMES_BOLD_ITALIC, new TimesBoldItalicFont());
		fonts.put(PsFontType.SYMBOL, new SymbolFont());
		fonts.put(PsFontType.ZAPFDINGBATS, new ZapfDingbatsFont());
	}
}
