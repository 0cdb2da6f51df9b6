/*
 * Supplies StandardFont with the fixed metrics of bold Times; getType names the PsFontType
 * constant that gives getFontName and getFontEncoding their values, and load fills the inherited
 * metric fields.
 */
package fr.pcsoft.wdjava.print.postscript;

/**
 * Métriques de la police standard TIMES_BOLD : boîte englobante, soulignement et chasse des caractères 32 à 255
 * (WinAnsi codes), en millièmes de la taille ; chasses reprises des métriques de police de groff (devps/TB).
 */
class TimesBoldFont extends StandardFont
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
		// Same xMin, yMin and xMax as TimesFont; only yMax differs (935 against 898). All values
		// are thousandths of the point size.
		xMin = -168.0F;
		yMin = -218.0F;
		xMax = 1000.0F;
		yMax = 935.0F;
		// Negative, i.e. below the baseline; PsFont negates it, giving an underline 1.2 points
		// down at 12 points, drawn 0.6 point thick.
		underlinePosition = -100.0F;
		underlineThickness = 50.0F;
		// 224 entries, codes 32 to 255 in order; 0 marks a code with no width in this table.
		charWidths = new int[] {
			250, 333, 555, 500, 500, 1000, 833, 278, 333, 333, 500, 570, 250, 333, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 333, 333, 570, 570, 570, 500,
			930, 722, 667, 722, 722, 667, 611, 778, 778, 389, 500, 778, 667, 944, 722, 778,
			611, 778, 722, 556, 667, 722, 722, 1000, 722, 722, 667, 333, 278, 333, 581, 500,
			333, 500, 556, 444, 556, 444, 333, 500, 556, 278, 333, 556, 278, 833, 556, 500,
			556, 556, 444, 389, 333, 556, 500, 722, 500, 500, 444, 394, 220, 394, 520, 0,
			500, 0, 333, 500, 500, 1000, 500, 500, 333, 1000, 556, 333, 1000, 0, 667, 0,
			0, 333, 333, 500, 500, 350, 500, 1000, 333, 1000, 389, 333, 722, 0, 444, 722,
			250, 333, 500, 500, 500, 500, 220, 500, 333, 747, 300, 500, 570, 333, 747, 333,
			400, 570, 300, 300, 333, 601, 540, 250, 333, 300, 330, 500, 750, 750, 750, 500,
			722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 389, 389, 389, 389,
			722, 722, 778, 778, 778, 778, 778, 570, 778, 722, 722, 722, 722, 722, 611, 556,
			500, 500, 500, 500, 500, 500, 722, 444, 444, 444, 444, 444, 278, 278, 278, 278,
			500, 556, 500, 500, 500, 500, 500, 570, 500, 556, 556, 556, 556, 500, 556, 500,
		};
	}

	@Override
	public PsFontType getType()
	{
		return PsFontType.TIMES_BOLD;
	}
}
