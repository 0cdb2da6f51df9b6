/*
 * Builds three static tables that turn JoinStyle, DashStyle and CapStyle ordinals into case
 * numbers starting at 1, one table per enum, each filled on its own at class load.
 */
package fr.pcsoft.wdjava.print.postscript;

class StrokeMaps
{
	static final int[] joinStyleMap;
	static
	{
		// One slot per JoinStyle constant; MITER, ROUND and BEVEL get 1, 2 and 3, and any other
		// constant keeps 0.
		int values[] = new int[fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle.values().length];
		
		// In every block here a NoSuchFieldError for a missing constant is swallowed, so only that
		// slot stays 0 and the rest of the table is still filled.
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle.MITER.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle.ROUND.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle.BEVEL.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		
		joinStyleMap = values;
	}
	
	static final int[] dashStyleMap;
	static
	{
		// CONTINUOUS through DOT_AND_DASH get 1 to 4; for example
		// dashStyleMap[DashStyle.DOTTED.ordinal()] is 3.
		int values[] = new int[fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle.values().length];
		
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle.CONTINUOUS.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle.DASH.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle.DOTTED.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle.DOT_AND_DASH.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		
		dashStyleMap = values;
	}
	
	static final int[] capStyleMap;
	static
	{
		// BUTT, ROUNDED and SQUARE get 1, 2 and 3; a constant outside these three reads as 0.
		int values[] = new int[fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle.values().length];
		
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle.BUTT.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle.ROUNDED.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle.SQUARE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		
		capStyleMap = values;
	}
	
	
}
