/*
 * Checks CalendarModel's month grid of 6 weeks by 7 days, read cell by cell through getCell as
 * date keys. The last argument of setYearMonth and the argument of fillDays set the first weekday.
 * As the expected dates show, 1 starts weeks on Monday and 7 on Sunday. No Robolectric runner is
 * used.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.utils.CompactDate;

import org.junit.Test;

/**
 * Grille d'un mois du calendrier : 6 semaines de 7 jours qui commencent au premier jour de la
 * semaine choisi, une semaine plus tôt quand le 1er tombe ce jour-là.
 */
public class CalendarModelTest
{
	private static String cellule(CalendarModel modele, int ligne, int colonne)
	{
		final CompactDate d = modele.getCell(ligne, colonne);
		return d.toKeyString();
	}

	@Test
	public void laGrilleCommenceAuPremierJourDeLaSemaineAvantLe1er()
	{
		final CalendarModel modele = new CalendarModel(null);
		modele.setYearMonth(3, 2024, 1); // 1er mars 2024 : un vendredi, semaine au lundi
		assertEquals("20240226", cellule(modele, 0, 0));
		// The grid starts on Monday 26 February. The cell at row 5, column 6 is 41 days later: 3
		// days to 29 February, 34 to 31 March, then 7 April.
		assertEquals("20240407", cellule(modele, 5, 6));

		modele.fillDays(7); // même mois, semaine au dimanche
		assertEquals("20240225", cellule(modele, 0, 0));

		modele.setYearMonth(1, 2024, 1); // 1er janvier 2024 : un lundi, la grille commence la semaine d'avant
		// 1 January 2024 falls on the first weekday itself, so the grid starts a full week
		// earlier, on 25 December.
		assertEquals("20231225", cellule(modele, 0, 0));
	}
}
