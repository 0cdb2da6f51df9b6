/*
 * Names the 14 standard fonts with the exact name written to the document and their encoding, and
 * maps free-form font names onto them.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.util.Locale;

/** Les 14 polices standard, toujours disponibles sans être embarquées. */
public enum PsFontType {
	COURIER("Courier", PsEncoding.WIN_ANSI),
	COURIER_BOLD("Courier-Bold", PsEncoding.WIN_ANSI),
	COURIER_OBLIQUE("Courier-Oblique", PsEncoding.WIN_ANSI),
	COURIER_BOLD_OBLIQUE("Courier-BoldOblique", PsEncoding.WIN_ANSI),
	HELVETICA("Helvetica", PsEncoding.WIN_ANSI),
	HELVETICA_BOLD("Helvetica-Bold", PsEncoding.WIN_ANSI),
	HELVETICA_OBLIQUE("Helvetica-Oblique", PsEncoding.WIN_ANSI),
	HELVETICA_BOLD_OBLIQUE("Helvetica-BoldOblique", PsEncoding.WIN_ANSI),
	TIMES("Times-Roman", PsEncoding.WIN_ANSI),
	TIMES_BOLD("Times-Bold", PsEncoding.WIN_ANSI),
	TIMES_ITALIC("Times-Italic", PsEncoding.WIN_ANSI),
	TIMES_BOLD_ITALIC("Times-BoldItalic", PsEncoding.WIN_ANSI),
	SYMBOL("Symbol", PsEncoding.BUILTIN),
	ZAPFDINGBATS("ZapfDingbats", PsEncoding.BUILTIN);

	private final String name;
	private final PsEncoding encoding;

	PsFontType(String name, PsEncoding encoding) {
		this.name = name;
		this.encoding = encoding;
	}

	public String getName() {
		return name;
	}

	public PsEncoding getEncoding() {
		return encoding;
	}

	/**
	 * Police standard d'après un nom : nom exact d'une des 14 polices, ou nom de famille (Courier / Courier New,
	 * Helvetica / Arial, Times / Times New Roman, Symbol, ZapfDingbats) ; null si aucune ne correspond.
	 */
	public static PsFontType getFontByName(String fontName) {
		if (fontName == null) {
			return null;
		}
		// Exact names win first, compared ignoring case after trimming, so " courier-bold " gives
		// COURIER_BOLD.
		String nom = fontName.trim();
		for (PsFontType type : values()) {
			if (type.name.equalsIgnoreCase(nom)) {
				return type;
			}
		}
		// Otherwise only prefixes are tested, in this order, so a family name always yields its
		// regular member: "Arial Black" gives HELVETICA and "Times New Roman" gives TIMES.
		// Locale.ROOT keeps the lowercasing independent of the default locale.
		nom = nom.toLowerCase(Locale.ROOT);
		if (nom.startsWith("courier")) {
			return COURIER;
		}
		if (nom.startsWith("helvetica") || nom.startsWith("arial")) {
			return HELVETICA;
		}
		if (nom.startsWith("times")) {
			return TIMES;
		}
		if (nom.startsWith("symbol")) {
			return SYMBOL;
		}
		if (nom.startsWith("zapfdingbats") || nom.startsWith("zapf dingbats")) {
			return ZAPFDINGBATS;
		}
		// Unknown names give null; any fallback is left to the caller.
		return null;
	}
}
