/*
 * Supplies StandardFont with the fixed metrics of upright Helvetica. getType picks the PsFontType
 * constant, and getFontName and getFontEncoding both read from that constant, so the name written
 * out and the WinAnsi encoding always agree with it; load fills the inherited bounding-box,
 * underline and width fields.
 */
package fr.pcsoft.wdjava.print.postscript;

/**
 * Métriques de la police standard HELVETICA : boîte englobante, soulignement et chasse des caractères 32 à 255
 * (WinAnsi codes), en millièmes de la taille ; chasses reprises des métriques de police de groff (devps/HR).
 */
class HelveticaFont extends StandardFont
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
		xMin = -166.0F;
		yMin = -225.0F;
		xMax = 1000.0F;
		yMax = 931.0F;
		// A negative position lies below the baseline; PsFont negates it, so at 12 points the
		// underline sits 100 × 12 / 1000 = 1.2 points down and is 50 × 12 / 1000 = 0.6 point
		// thick.
		underlinePosition = -100.0F;
		underlineThickness = 50.0F;
		// 224 entries (14 rows of 16), one per code from 32 to 255 in order.
		charWidths = new int[] {
			278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278,
			556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556,
			1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778,
			667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556,
			333, 556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556,
			556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584, 0,
			556, 0, 222, 556, 333, 1000, 556, 556, 333, 1000, 667, 333, 1000, 0, 611, 0,
			0, 222, 222, 333, 333, 350, 556, 1000, 333, 1000, 500, 333, 944, 0, 500, 667,
			278, 333, 556, 556, 556, 556, 260, 556, 333, 737, 370, 556, 584, 333, 737, 333,
			400, 584, 333, 333, 333, 578, 537, 278, 333, 333, 365, 556, 834, 834, 834, 611,
			667, 667, 667, 667, 667, 667, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
			722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
			556, 556, 556, 556, 556, 556, 889, 500, 556, 556, 556, 556, 278, 278, 278, 278,
			556, 556, 556, 556, 556, 556, 556, 584, 611, 556, 556, 556, 556, 500, 556, 500,
		};
	}

	@Override
	public PsFontType getType()
	{
		return PsFontType.HELVETICA;
	}
}
