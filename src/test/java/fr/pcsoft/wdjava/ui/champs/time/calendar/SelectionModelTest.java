/*
 * Checks that SelectionModel.selectRange fills the selection with every day between its two
 * bounds. jour builds each bound from the calendar that DataConverter supplies, and getDate reads
 * the selection back by 1-based position.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.utils.CompactDate;

import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Sélection par période du calendrier : tous les jours entre les deux dates, dans un sens ou dans
 * l'autre, rendus dans l'ordre chronologique.
 */
public class SelectionModelTest
{
	private static CompactDate jour(int annee, int mois, int jour)
	{
		final GregorianCalendar g = DataConverter.getFrenchCalendar();
		// GregorianCalendar counts months from 0, so mois - 1 lets callers write March as 3.
		g.set(annee, mois - 1, jour);
		return new CompactDate(g);
	}

	@Test
	public void unePeriodeSaisieAReboursSelectionneChaqueJourDansLOrdre()
	{
		final SelectionModel selection = new SelectionModel(null);
		// The bounds are given end first. From 27 February to 2 March 2024 the days are 27, 28,
		// 29, 1 and 2, which makes five.
		selection.selectRange(jour(2024, 3, 2), jour(2024, 2, 27)); // février 2024 a 29 jours
		assertEquals(5, selection.size());
		assertEquals("20240227", selection.getDate(1, true).toKeyString());
		assertEquals("20240302", selection.getDate(5, true).toKeyString());
	}
}
