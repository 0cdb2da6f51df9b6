package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.types.WDDate;

import org.junit.Test;

/** Différence entre deux dates, en années, mois et jours ("AAAAMMJJ"). */
public class DateTimeUtilsTest {

	@Test
	public void differenceDontLeJourDeFinPrecedeLeJourDeDebut() {
		// février bissextile (29 jours) puis février ordinaire (28 jours)
		assertEquals("00000024", DateTimeUtils.getDifferenceString(new WDDate(2024, 2, 10), new WDDate(2024, 3, 5)));
		assertEquals("00000023", DateTimeUtils.getDifferenceString(new WDDate(2023, 2, 10), new WDDate(2023, 3, 5)));
	}
}
