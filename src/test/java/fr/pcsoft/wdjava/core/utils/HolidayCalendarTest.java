package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jours fériés définis, mis bout à bout. */
public class HolidayCalendarTest {

	@Test
	public void listeVideAvantToutAjout() {
		assertEquals("", HolidayCalendar.serialize());
	}
}
