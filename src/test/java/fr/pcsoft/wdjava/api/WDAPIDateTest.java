/*
 * Checks DateHeureVersEpoch with the default time zone forced to UTC, so a local date-time equals
 * its UTC value; the previous zone is restored in finally so other tests keep theirs.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.types.WDChaineU;

import org.junit.Test;

import java.util.TimeZone;

/**
 * DateHeureVersEpoch, sur lequel reposent les codes à usage unique de la double authentification.
 */
public class WDAPIDateTest
{
	@Test
	public void uneDateHeureLocaleDonneLesSecondesDepuisLEpoch()
	{
		TimeZone avant = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try
		{
			assertEquals(59L, WDAPIDate.dateHeureVersEpoch(new WDChaineU("19700101000059"), 0).getLong());
			assertEquals(1_000_000_000L, WDAPIDate.dateHeureVersEpoch(new WDChaineU("2001090901464000"), 0).getLong());
			// Mode 1 returns milliseconds: the same instant with 12 hundredths gives 1 000 000 000
			// × 1000 + 120.
			assertEquals(1_000_000_000_120L, WDAPIDate.dateHeureVersEpoch(new WDChaineU("2001090901464012"), 1).getLong());
		}
		finally
		{
			TimeZone.setDefault(avant);
		}
	}
}
