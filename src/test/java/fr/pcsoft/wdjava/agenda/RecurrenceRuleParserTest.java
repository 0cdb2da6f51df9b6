package fr.pcsoft.wdjava.agenda;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A rule read without an interval part repeats at every period. */
public class RecurrenceRuleParserTest {

	@Test
	public void sansIntervalleLaRegleSeRepeteAChaquePeriode() {
		final RepetitionRule regle = new RecurrenceRuleParser().parse("FREQ=YEARLY;COUNT=5");
		assertEquals(Integer.valueOf(1), regle.getInterval());
	}
}
