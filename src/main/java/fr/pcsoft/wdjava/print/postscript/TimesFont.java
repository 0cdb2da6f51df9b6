/*
 * Supplies StandardFont with the fixed metrics of roman Times; the PsFontType returned by getType
 * gives both the name and the WinAnsi encoding, and load fills the inherited bounding-box,
 * underline and width fields.
 */
package fr.pcsoft.wdjava.print.postscript;

/**
 * Métriques de la police standard TIMES : boîte englobante, soulignement et chasse des caractères 32 à 255
 * (WinAnsi codes), en millièmes de la taille ; chasses reprises des métriques de police de groff (devps/TR).
 */
class TimesFont extends StandardFont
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
		// All six values are thousandths of the point size; PsFont multiplies by size / 1000, so
		// yMax 898 at 10 points is 8.98 points.
		xMin = -168.0F;
		yMin = -218.0F;
		xMax = 1000.0F;
		yMax = 898.0F;
		underlinePosition = -100.0F;
		underlineThickness = 50.0F;
		// 224 widths for codes 32 to 255 in order; a width of 500 at 12 points measures 6 points
		// through PsFont.getTextWidth.
		charWidths = new int[] {
			250, 333, 408, 500, 500, 833, 778, 180, 333, 333, 500, 564, 250, 333, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 278, 278, 564, 564, 564, 444,
			921, 722, 667, 667, 722, 611, 556, 722, 722, 333, 389, 722, 611, 889, 722, 722,
			556, 722, 667, 556, 611, 722, 722, 944, 722, 722, 611, 333, 278, 333, 469, 500,
			333, 444, 500, 444, 500, 444, 333, 500, 500, 278, 278, 500, 278, 778, 500, 500,
			500, 500, 333, 389, 278, 500, 500, 722, 500, 500, 444, 480, 200, 480, 541, 0,
			500, 0, 333, 500, 444, 1000, 500, 500, 333, 1000, 556, 333, 889, 0, 611, 0,
			0, 333, 333, 444, 444, 350, 500, 1000, 333, 980, 389, 333, 722, 0, 444, 722,
			250, 333, 500, 500, 500, 500, 200, 500, 333, 760, 276, 500, 564, 333, 760, 333,
			400, 564, 300, 300, 333, 510, 453, 250, 333, 300, 310, 500, 750, 750, 750, 444,
			722, 722, 722, 722, 722, 722, 889, 667, 611, 611, 611, 611, 333, 333, 333, 333,
			722, 722, 722, 722, 722, 722, 722, 564, 722, 722, 722, 722, 722, 722, 556, 500,
			444, 444, 444, 444, 444, 444, 667, 444, 444, 444, 444, 444, 278, 278, 278, 278,
			500, 500, 500, 500, 500, 500, 500, 564, 500, 500, 500, 500, 500, 500, 500, 500,
		};
	}

	@Override
	public PsFontType getType()
	{
		return PsFontType.TIMES;
	}
}
