/*
 * Tests ElementSelection and AppointmentEntry on dates built from a plain GregorianCalendar.
 * entree gives each appointment a date, a row index and whole-hour start and end times. The
 * overlap tests then compare pairs through overlaps, once in both directions.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Time rules of the planning grid: a selected slot may run past midnight; appointments of a row overlap on open ranges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlanningCreneauTest
{
	private static CompactDate jour(int annee, int mois, int jourDuMois)
	{
		return new CompactDate(new GregorianCalendar(annee, mois - 1, jourDuMois));
	}

	@Test
	public void creneauQuiPasseMinuitFinitLeLendemain()
	{
		// 23:00 for two hours, on the last day of the year
		final ElementSelection selection = new ElementSelection(jour(2026, 12, 31), new TimeOfDay(23, 0, 0), 120, 0);

		// 23:00 plus 120 minutes is 25:00, so the slot ends at 01:00, which is 60 minutes into the
		// next day. Here that next day is 1 January 2027, so the year changes too.
		assertTrue(selection.getOffsetDate().equalsDate(jour(2027, 1, 1)));
		assertEquals(60, selection.getTimeOfDay().getTotalMinutes());
	}

	@Test
	public void rendezVousBoutABoutNeSeChevauchentPas()
	{
		final CompactDate j = jour(2026, 12, 14);
		final AppointmentEntry dixOnze = entree(j, 0, 10, 11);
		final AppointmentEntry onzeMidi = entree(j, 0, 11, 12);
		final AppointmentEntry dixMidi = entree(j, 0, 10, 12);
		final AppointmentEntry autreLigne = entree(j, 1, 10, 12);

		// 10-11 and 11-12 share only the instant 11:00, and with open ranges that touch is no
		// overlap.
		assertFalse(dixOnze.overlaps(onzeMidi));
		// 10-12 and 11-12 share the hour from 11 to 12.
		assertTrue(dixMidi.overlaps(onzeMidi));
		// The hours are the same as dixMidi, but the row is 1 instead of 0, so there is no
		// overlap.
		assertFalse(dixMidi.overlaps(autreLigne));
	}

	@Test
	public void rendezVousInclusDansUnAutreLeChevauche()
	{
		final CompactDate j = jour(2026, 12, 14);
		final AppointmentEntry dixMidi = entree(j, 0, 10, 12);
		// This entry is built like the ones from entree, with null in the last two arguments and
		// the times set afterwards. Its half-hour bounds lie strictly inside 10-12.
		final AppointmentEntry inclus = new AppointmentEntry(j, 0, null, null);
		inclus.startTime = new TimeOfDay(10, 30, 0);
		inclus.endTime = new TimeOfDay(11, 30, 0);

		assertTrue(dixMidi.overlaps(inclus));
		// Checked in both directions, since here only the receiver's bounds enclose the other's.
		assertTrue(inclus.overlaps(dixMidi));
	}

	/**
	 * Sets startTime and endTime directly after the constructor, as whole hours from debut to fin
	 * on day j and row ligne.
	 */
	private static AppointmentEntry entree(CompactDate j, int ligne, int debut, int fin)
	{
		final AppointmentEntry e = new AppointmentEntry(j, ligne, null, null);
		e.startTime = new TimeOfDay(debut, 0, 0);
		e.endTime = new TimeOfDay(fin, 0, 0);
		return e;
	}
}
