/*
 * Builds a static table, indexed by PsFontType ordinal, that gives each of fourteen named fonts a
 * distinct number from 1 to 14 for switch-style lookups; any constant without an entry keeps 0.
 */
package fr.pcsoft.wdjava.print.postscript;

class FontMap
{
	static final int[] fontMap;
	static
	{
		// Sized from values() so every ordinal is a valid index; slots that no block assigns stay
		// 0.
		int values[] = new int[PsFontType.values().length];
		
		// Each assignment has its own try, so a constant missing at run time raises
		// NoSuchFieldError for that slot only and the other entries are still filled.
		try
		{
			values[PsFontType.SYMBOL.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.ZAPFDINGBATS.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.COURIER.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.COURIER_BOLD.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.COURIER_OBLIQUE.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.COURIER_BOLD_OBLIQUE.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.HELVETICA.ordinal()] = 7;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.HELVETICA_BOLD.ordinal()] = 8;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.HELVETICA_OBLIQUE.ordinal()] = 9;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.HELVETICA_BOLD_OBLIQUE.ordinal()] = 10;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.TIMES.ordinal()] = 11;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.TIMES_BOLD.ordinal()] = 12;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.TIMES_ITALIC.ordinal()] = 13;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[PsFontType.TIMES_BOLD_ITALIC.ordinal()] = 14;
		}
		catch (NoSuchFieldError e)
		{
		}
		
		// Published only after every block has run, so readers never see a partly filled table.
		fontMap = values;
	}
	
	
}
