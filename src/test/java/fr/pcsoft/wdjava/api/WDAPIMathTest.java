/*
 * Checks that abs keeps a real's decimals and an 8-byte integer's full value, and that
 * partieDecimale isolates the fraction.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.junit.Test;

/** Mathematical functions of the runtime. */
public class WDAPIMathTest
{
	@Test
	public void absDUnReelGardeSaPartieDecimale()
	{
		assertEquals(2.7, WDAPIMath.abs(new WDReel(-2.7)).getDouble(), 1e-9);
	}

	@Test
	public void absDUnEntierSurHuitOctetsGardeSaValeur()
	{
		// 3,000,000,000 is beyond the 32-bit maximum of 2,147,483,647, so the result must stay
		// 64-bit.
		assertEquals(3_000_000_000L, WDAPIMath.abs(new WDEntier8(-3_000_000_000L)).getLong());
	}

	@Test
	public void partieDecimaleDUnReel()
	{
		assertEquals(0.25, WDAPIMath.partieDecimale(new WDReel(3.25)).getDouble(), 1e-9);
	}
}
