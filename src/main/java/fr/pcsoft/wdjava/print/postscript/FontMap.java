package fr.pcsoft.wdjava.print.postscript;

class FontMap
{
	static final int[] fontMap;
	static
	{
		int values[] = new int[StandardFont.values().length];
		
		try
		{
			values[StandardFont.SYMBOL.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.ZAPFDINGBATS.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.COURIER.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.COURIER_BOLD.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.COURIER_OBLIQUE.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.COURIER_BOLD_OBLIQUE.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.HELVETICA.ordinal()] = 7;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.HELVETICA_BOLD.ordinal()] = 8;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.HELVETICA_OBLIQUE.ordinal()] = 9;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.HELVETICA_BOLD_OBLIQUE.ordinal()] = 10;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.TIMES.ordinal()] = 11;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.TIMES_BOLD.ordinal()] = 12;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.TIMES_ITALIC.ordinal()] = 13;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			values[StandardFont.TIMES_BOLD_ITALIC.ordinal()] = 14;
		}
		catch (NoSuchFieldError e)
		{
		}
		
		fontMap = values;
	}
	
	
}
