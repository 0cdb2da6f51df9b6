/*
 * Maps each SoapType constant, by its ordinal, to a fixed int code from 1 to 12 so callers can
 * switch on an int; constants not listed keep code 0. Each assignment sits in its own try so that
 * a constant missing at run time (NoSuchFieldError) skips only that entry.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.ws.a.schema.SoapType;

/**
 * Table de correspondance entre constante d'énumération et index entier.
 */
 class EnumOrdinalMap {
    /**
     * Sized to the current number of SoapType constants, so every ordinal is a valid index; for
     * example ordinalMap[SoapType.DOUBLE.ordinal()] is 2.
     */
    static final int[] ordinalMap = new int[ SoapType.values().length ];

    static
	{
		try
		{
			ordinalMap[ SoapType.INTEGER.ordinal() ] = 1;
		} catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			ordinalMap[ SoapType.DOUBLE.ordinal() ] = 2;
		} catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			ordinalMap[ SoapType.DECIMAL.ordinal() ] = 3;
		} catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			ordinalMap[ SoapType.DATE_TIME.ordinal() ] = 4;
		} catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			ordinalMap[ SoapType.DATE.ordinal() ] = 5;
		} catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			ordinalMap[ SoapType.TIME.ordinal() ] = 6;
		} catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			ordinalMap[ SoapType.LONG.ordinal() ] = 7;
		} catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			ordinalMap[ SoapType.BOOLEAN.ordinal() ] = 8;
		} catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ordinalMap[ SoapType.BASE_64.ordinal() ] = 9;
		} catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ordinalMap[ SoapType.BASE_64_2.ordinal() ] = 10;
		} catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ordinalMap[ SoapType.DURATION.ordinal() ] = 11;
		} catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ordinalMap[ SoapType.STRING.ordinal() ] = 12;
		} catch (NoSuchFieldError ignored)
		{
		}
	}
}
