/*
 * Supplies StandardFont with the fixed metrics of italic Times; getType names the PsFontType
 * constant from which getFontName and getFontEncoding are read, and load fills the inherited
 * metric fields.
 */
package fr.pcsoft.wdjava.print.postscript;

/**
 * Métriques de la police standard TIMES_ITALIC : boîte englobante, soulignement et chasse des caractères 32 à 255
 * (WinAnsi codes), en millièmes de la taille ; chasses reprises des métriques de police de groff (devps/TI).
 */
class TimesItalicFont extends StandardFont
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
		// Thousandths of the point size; the box (-169, -217) to (1010, 883) tops out lower than
		// roman Times.
		xMin = -169.0F;
		yMin = -217.0F;
		xMax = 1010.0F;
		yMax = 883.0F;
		// Below the baseline since negative; PsFont negates it, so at 12 points the line is 1.2
		// points down and 0.6 point thick.
		underlinePosition = -100.0F;
		underlineThickness = 50.0F;
		// 224 entries for codes 32 to 255 in order; a 500-unit glyph at 11 points measures 5.5
		// points.
		charWidths = new int[] {
			250, 333, 420, 500, 500, 833, 778, 214, 333, 333, 500, 675, 250, 333, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 333, 333, 675, 675, 675, 500,
			920, 611, 611, 667, 722, 611, 611, 722, 722, 333, 444, 667, 556, 833, 667, 722,
			611, 722, 611, 500, 556, 722, 611, 833, 611, 556, 556, 389, 278, 389, 422, 500,
			333, 500, 500, 444, 500, 444, 278, 500, 500, 278, 278, 444, 278, 722, 500, 500,
			500, 500, 389, 389, 278, 500, 444, 667, 444, 444, 389, 400, 275, 400, 541, 0,
			500, 0, 333, 500, 556, 889, 500, 500, 333, 1000, 500, 333, 944, 0, 556, 0,
			0, 333, 333, 556, 556, 350, 500, 889, 333, 980, 389, 333, 667, 0, 389, 556,
			250, 389, 500, 500, 500, 500, 275, 500, 333, 760, 276, 500, 675, 333, 760, 333,
			400, 675, 300, 300, 333, 514, 523, 250, 333, 300, 310, 500, 750, 750, 750, 500,
			611, 611, 611, 611, 611, 611, 889, 667, 611, 611, 611, 611, 333, 333, 333, 333,
			722, 667, 722, 722, 722, 722, 722, 675, 722, 722, 722, 722, 722, 556, 611, 500,
			500, 500, 500, 500, 500, 500, 667, 444, 444, 444, 444, 444, 278, 278, 278, 278,
			500, 500, 500, 500, 500, 500, 500, 675, 500, 500, 500, 500, 500, 444, 500, 444,
		};
	}

	@Override
	public PsFontType getType()
	{
		return PsFontType.TIMES_ITALIC;
	}
}
