/*
 * Sets an occurrence count, then a minute, and checks that the count is unchanged while the
 * repetition type becomes custom.
 */
package fr.pcsoft.wdjava.rdv;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Test;

/** Répétition : une règle personnalisée change le type, jamais le nombre d'occurrences. */
public class WDRepetitionTest
{
	@Test
	public void uneMinuteRendLaRepetitionPersonnaliseeSansToucherAuNombreDOccurrences()
	{
		WDRepetition repetition = new WDRepetition();
		repetition.setProp(EWDPropriete.PROP_NBOCCURRENCE, 10);
		// Setting the minute, here to an empty value, is what the test expects to turn the
		// repetition custom.
		repetition.setProp(EWDPropriete.PROP_MINUTE, "");
		assertEquals(10, repetition.getProp(EWDPropriete.PROP_NBOCCURRENCE).getInt());
		assertEquals(WDRepetition.REPETITION_PERSONNALISEE, repetition.getType());
	}
}
