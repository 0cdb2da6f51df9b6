/*
 * Supplies StandardFont with the fixed metrics of bold italic Times; getFontName and
 * getFontEncoding are both taken from the constant returned by getType, and load fills the
 * inherited metric fields.
 */
package fr.pcsoft.wdjava.print.postscript;

/**
 * Métriques de la police standard TIMES_BOLD_ITALIC : boîte englobante, soulignement et chasse des caractères 32 à 255
 * (WinAnsi codes), en millièmes de la taille ; chasses reprises des métriques de police de groff (devps/TBI).
 */
class TimesBoldItalicFont extends StandardFont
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
		// Widest left overhang of the Times faces (xMin -200); all values are thousandths of the
		// point size, scaled by PsFont with size / 1000.
		xMin = -200.0F;
		yMin = -218.0F;
		xMax = 996.0F;
		yMax = 921.0F;
		// Same underline as every font here: 100 units below the baseline and 50 thick, e.g. 1.0
		// and 0.5 point at 10 points.
		underlinePosition = -100.0F;
		underlineThickness = 50.0F;
		// 224 widths for codes 32 to 255 in order; zero entries are codes with no width in this
		// table.
		charWidths = new int[] {
			250, 389, 555, 500, 500, 833, 778, 278, 333, 333, 500, 570, 250, 333, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 333, 333, 570, 570, 570, 500,
			832, 667, 667, 667, 722, 667, 667, 722, 778, 389, 500, 667, 611, 889, 722, 722,
			611, 722, 667, 556, 611, 722, 667, 889, 667, 611, 611, 333, 278, 333, 570, 500,
			333, 500, 500, 444, 500, 444, 333, 500, 556, 278, 278, 500, 278, 778, 556, 500,
			500, 500, 389, 389, 278, 556, 444, 667, 500, 444, 389, 348, 220, 348, 570, 0,
			500, 0, 333, 500, 500, 1000, 500, 500, 333, 1000, 556, 333, 944, 0, 611, 0,
			0, 333, 333, 500, 500, 350, 500, 1000, 333, 1000, 389, 333, 722, 0, 389, 611,
			250, 389, 500, 500, 500, 500, 220, 500, 333, 747, 266, 500, 606, 333, 747, 333,
			400, 570, 300, 300, 333, 532, 500, 250, 333, 300, 300, 500, 750, 750, 750, 500,
			667, 667, 667, 667, 667, 667, 944, 667, 667, 667, 667, 667, 389, 389, 389, 389,
			722, 722, 722, 722, 722, 722, 722, 570, 722, 722, 722, 722, 722, 611, 611, 500,
			500, 500, 500, 500, 500, 500, 722, 444, 444, 444, 444, 444, 278, 278, 278, 278,
			500, 556, 500, 500, 500, 500, 500, 570, 500, 556, 556, 556, 556, 444, 500, 444,
		};
	}

	@Override
	public PsFontType getType()
	{
		return PsFontType.TIMES_BOLD_ITALIC;
	}
}
