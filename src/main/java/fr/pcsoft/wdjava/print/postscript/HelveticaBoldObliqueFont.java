/*
 * Holds the metrics of HELVETICA_BOLD_OBLIQUE for PostScript output. getFontName and
 * getFontEncoding read them from the PsFontType returned by getType, and load fills the inherited
 * metric fields.
 */
package fr.pcsoft.wdjava.print.postscript;

/**
 * Métriques de la police standard HELVETICA_BOLD_OBLIQUE : boîte englobante, soulignement et chasse des caractères 32 à 255
 * (WinAnsi codes), en millièmes de la taille ; chasses reprises des métriques de police de groff (devps/HBI).
 */
class HelveticaBoldObliqueFont extends StandardFont
{
	@Override
	public String getFontName()
	{
		return getType().getName();
	}

	@Override
	public PsEncoding getFontEncoding()
	{
		return getType().getEncoding();
	}

	@Override
	protected void load()
	{
		// Only xMin and xMax differ from HelveticaBoldFont. The vertical limits, underline values
		// and width table hold the same numbers but are a separate copy, so editing one class
		// leaves the other unchanged.
		xMin = -174.0F;
		yMin = -228.0F;
		xMax = 1114.0F;
		yMax = 962.0F;
		underlinePosition = -100.0F;
		underlineThickness = 50.0F;
		// The 224 entries, sixteen per row, cover codes 32 to 255 in order, so entry i is code i +
		// 32. Widths are thousandths of the size: for example, 278 at size 12 is about 3.34.
		charWidths = new int[] {
			278, 333, 474, 556, 556, 889, 722, 238, 333, 333, 389, 584, 278, 333, 278, 278,
			556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 333, 333, 584, 584, 584, 611,
			975, 722, 722, 722, 722, 667, 611, 778, 722, 278, 556, 722, 611, 833, 722, 778,
			667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 333, 278, 333, 584, 556,
			333, 556, 611, 556, 611, 556, 333, 611, 611, 278, 278, 556, 278, 889, 611, 611,
			611, 611, 389, 556, 333, 611, 556, 778, 556, 556, 500, 389, 280, 389, 584, 0,
			556, 0, 278, 556, 500, 1000, 556, 556, 333, 1000, 667, 333, 1000, 0, 611, 0,
			0, 278, 278, 500, 500, 350, 556, 1000, 333, 1000, 556, 333, 944, 0, 500, 667,
			278, 333, 556, 556, 556, 556, 280, 556, 333, 737, 370, 556, 584, 333, 737, 333,
			400, 584, 333, 333, 333, 611, 556, 278, 333, 333, 365, 556, 834, 834, 834, 611,
			722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
			722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
			556, 556, 556, 556, 556, 556, 889, 556, 556, 556, 556, 556, 278, 278, 278, 278,
			611, 611, 611, 611, 611, 611, 611, 584, 611, 611, 611, 611, 611, 556, 611, 556,
		};
	}

	@Override
	public PsFontType getType()
	{
		return PsFontType.HELVETICA_BOLD_OBLIQUE;
	}
}
