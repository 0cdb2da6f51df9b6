package fr.pcsoft.wdjava.agenda;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** A rule keeps its end date as it was given. */
public class RecurrenceBuilderTest {

	@Test
	public void uneDateDeFinSansHeureResteSansHeure() {
		final RepetitionRule regle = new RecurrenceBuilder().setTimeZone(new DateTimeValue(2024, 1, 31)).build();
		assertFalse(regle.getEndDate().hasTime());
	}
}
