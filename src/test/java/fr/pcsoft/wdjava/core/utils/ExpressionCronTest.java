/*
 * Checks ExpressionCron parsing, validation and the computation of the next occurrence.
 * Expressions have six fields (seconds, minutes, hours, day of month, month, day of week) and may
 * take a seventh for the year. Both the expected dates and the cron evaluation use UTC, so the
 * results do not depend on the machine's time zone.
 */
package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** Occurrences suivantes d'une répétition de rendez-vous (expression cron). */
public class ExpressionCronTest {

	/**
	 * Used by both the parser in date and the cron in next. If only one of them used it, the
	 * expected and computed instants would be offset from each other.
	 */
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private static Date date(String s) throws Exception {
		final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(UTC);
		return f.parse(s);
	}

	private static Date next(String expression, String apres) throws Exception {
		final ExpressionCron cron = ExpressionCron.parser(expression);
		cron.setTimeZone(UTC);
		// The result is strictly after apres. In the Monday case, starting exactly at 10:00 gives
		// the following week.
		return cron.nextOccurrence(date(apres));
	}

	@Test
	public void occurrenceSuivante() throws Exception {
		// quotidien à 08:30 : déjà passé aujourd'hui, donc demain
		assertEquals(date("2024-01-02 08:30:00"), next("0 30 8 * * ?", "2024-01-01 09:00:00"));
		// hebdomadaire le lundi (2024-01-01 est un lundi) : la semaine suivante
		assertEquals(date("2024-01-08 10:00:00"), next("0 0 10 ? * MON", "2024-01-01 10:00:00"));
		// toutes les 15 minutes
		assertEquals(date("2024-01-01 09:15:00"), next("0 */15 * * * ?", "2024-01-01 09:07:12"));
		// le 31 de chaque mois saute les mois plus courts
		assertEquals(date("2024-03-31 00:00:00"), next("0 0 0 31 * ?", "2024-02-01 00:00:00"));
	}

	@Test
	public void expressionInvalide() {
		// Minute 61 is outside 0–59, and three fields are too few.
		assertFalse(ExpressionCron.estValide("0 61 8 * * ?"));
		assertFalse(ExpressionCron.estValide("0 30 8"));
		// Ranges, month names and a year field are all accepted together.
		assertTrue(ExpressionCron.estValide("0 0 12 1-5 JAN,DEC ? 2025"));
	}
}
