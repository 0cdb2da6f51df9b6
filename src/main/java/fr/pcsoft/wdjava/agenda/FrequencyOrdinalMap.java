/*
 * Maps each Frequency constant's ordinal to a fixed case number from 1 to 7 for use in a switch.
 * Slots left unset stay 0. Each entry is guarded against NoSuchFieldError, so a constant missing
 * at run time skips only its own slot.
 */
package fr.pcsoft.wdjava.agenda;

class FrequencyOrdinalMap
{
	// case index of each Frequency constant, indexed by ordinal
	static final int[] switchMap = new int[Frequency.values().length];

	static
	{
		try
		{
			switchMap[Frequency.SECONDLY.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			switchMap[Frequency.MINUTELY.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			switchMap[Frequency.HOURLY.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			switchMap[Frequency.DAILY.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			switchMap[Frequency.WEEKLY.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			switchMap[Frequency.MONTHLY.ordinal()] = 6;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			switchMap[Frequency.YEARLY.ordinal()] = 7;
		}
		catch (NoSuchFieldError e) {}
	}
}
