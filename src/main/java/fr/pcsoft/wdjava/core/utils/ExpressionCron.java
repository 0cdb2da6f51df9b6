/*
 * Parses a cron expression once into one BitSet per field, where bit v set means value v is
 * allowed. It then searches forward day by day for the next matching instant. nextOccurrence
 * checks each day against the month and day fields, then asks premierInstant for the earliest
 * allowed second of that day. The raw field texts are kept for getValues and the wildcard checks,
 * and the search uses the time zone set by setTimeZone.
 */
package fr.pcsoft.wdjava.core.utils;

import java.text.ParseException;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Expression cron à 6 champs (seconde minute heure jour-du-mois mois jour-de-la-semaine, un 7e champ année est
 * ignoré) : valeurs, listes (a,b), plages (a-b), pas (x/n), '*' et '?'. Mois JAN..DEC ou 1-12, jours SUN..SAT ou
 * 1-7 (1 = dimanche). Donne la prochaine date qui vérifie l'expression.
 */
public final class ExpressionCron {

	private static final String[] MOIS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	private static final String[] JOURS = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
	/** Nombre de jours examinés au plus pour trouver l'occurrence suivante. */
	private static final int MAX_JOURS = 366 * 5;

	/**
	 * Seconds, minutes and hours are 0-based; day of month, month and day of week are 1-based, so
	 * bit 0 of those three stays clear.
	 */
	private final BitSet secondes, minutes, heures, joursDuMois, mois, joursDeLaSemaine;
	/**
	 * True when the field is '*' or '?', which changes how isJourValide combines the two day
	 * fields.
	 */
	private final boolean tousJoursDuMois, tousJoursDeLaSemaine;
	private final String[] champs;
	private TimeZone fuseau = TimeZone.getDefault();

	private ExpressionCron(String[] champs) throws ParseException {
		this.champs = champs;
		secondes = parseChamp(champs[0], 0, 59, null, 0);
		minutes = parseChamp(champs[1], 0, 59, null, 0);
		heures = parseChamp(champs[2], 0, 23, null, 0);
		joursDuMois = parseChamp(champs[3], 1, 31, null, 0);
		mois = parseChamp(champs[4], 1, 12, MOIS, 1);
		joursDeLaSemaine = parseChamp(champs[5], 1, 7, JOURS, 1);
		tousJoursDuMois = isJoker(champs[3]);
		tousJoursDeLaSemaine = isJoker(champs[5]);
	}

	public static ExpressionCron parser(String expression) throws ParseException {
		// The text is split on runs of whitespace; a seventh field is accepted but never parsed.
		final String[] champs = expression == null ? new String[0] : expression.trim().split("\\s+");
		if (champs.length < 6 || champs.length > 7) {
			throw new ParseException(expression, 0);
		}
		return new ExpressionCron(champs);
	}

	public static boolean estValide(String expression) {
		try {
			parser(expression);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public void setTimeZone(TimeZone fuseau) {
		this.fuseau = fuseau != null ? fuseau : TimeZone.getDefault();
	}

	/**
	 * Valeurs d'un champ : 1 minutes, 2 heures, 3 jours du mois, 4 mois, 5 jours de la semaine. Un champ '*' ou '?'
	 * donne un ensemble vide ; un champ avec un pas (x/n) contient en plus 99.
	 */
	public Set<Integer> getValues(int champ) {
		final Set<Integer> res = new TreeSet<Integer>();
		// Index 0 (seconds) is not mapped, so it gives an empty set, as do negative indices and
		// indices past 5.
		final BitSet bits = champ == 1 ? minutes : champ == 2 ? heures : champ == 3 ? joursDuMois : champ == 4 ? mois : champ == 5 ? joursDeLaSemaine : null;
		if (bits == null || isJoker(champs[champ])) {
			return res;
		}
		for (int v = bits.nextSetBit(0); v >= 0; v = bits.nextSetBit(v + 1)) {
			res.add(v);
		}
		// 99 marks a step: minutes "0/15" give {0, 15, 30, 45, 99}.
		if (champs[champ].indexOf('/') >= 0) {
			res.add(99);
		}
		return res;
	}

	/** Première date strictement après la date donnée qui vérifie l'expression, ou null. */
	public Date nextOccurrence(Date apres) {
		final Calendar c = Calendar.getInstance(fuseau);
		c.setTime(apres);
		c.set(Calendar.MILLISECOND, 0);
		// Clearing milliseconds and adding one second makes the result strictly later than apres,
		// even when apres itself matches.
		c.add(Calendar.SECOND, 1);
		boolean premierJour = true;
		// At most MAX_JOURS days are tried, so a pattern that never matches, such as day 31 in
		// month 2, gives null.
		for (int n = 0; n < MAX_JOURS; n++) {
			if (isJourValide(c)) {
				// Only the first day starts from the current time of day. Later days start at
				// midnight, which the end of each turn resets.
				final int debut = premierJour ? c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND) : 0;
				final int heure = premierInstant(debut);
				if (heure >= 0) {
					c.set(Calendar.HOUR_OF_DAY, heure / 3600);
					c.set(Calendar.MINUTE, heure / 60 % 60);
					c.set(Calendar.SECOND, heure % 60);
					return c.getTime();
				}
			}
			premierJour = false;
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return null;
	}

	private boolean isJourValide(Calendar c) {
		if (!mois.get(c.get(Calendar.MONTH) + 1)) {
			return false;
		}
		final boolean jm = joursDuMois.get(c.get(Calendar.DAY_OF_MONTH));
		final boolean js = joursDeLaSemaine.get(c.get(Calendar.DAY_OF_WEEK));
		// With day of month '*', only the weekday decides, and the reverse for day of week '*'.
		// When both fields are given, a day must satisfy both, so "13" with "FRI" matches only
		// Fridays that fall on the 13th.
		if (tousJoursDuMois) {
			return js;
		}
		if (tousJoursDeLaSemaine) {
			return jm;
		}
		return jm && js;
	}

	/** Premier instant du jour (en secondes) à partir de debut qui vérifie heure, minute et seconde, -1 sinon. */
	private int premierInstant(int debut) {
		// Hour, then minute, then second each take the smallest allowed value. A field starts from
		// debut's value only while the fields before it equal debut's. From 10:30:45 with seconds
		// {0}, minute 30 has no second left, so the result is 10:31:00 if minute 31 is allowed.
		for (int h = heures.nextSetBit(debut / 3600); h >= 0; h = heures.nextSetBit(h + 1)) {
			final int m0 = h == debut / 3600 ? debut / 60 % 60 : 0;
			for (int m = minutes.nextSetBit(m0); m >= 0; m = minutes.nextSetBit(m + 1)) {
				final int s0 = h == debut / 3600 && m == debut / 60 % 60 ? debut % 60 : 0;
				final int s = secondes.nextSetBit(s0);
				if (s >= 0) {
					return h * 3600 + m * 60 + s;
				}
			}
		}
		return -1;
	}

	private static boolean isJoker(String champ) {
		return "*".equals(champ) || "?".equals(champ);
	}

	private static BitSet parseChamp(String champ, int min, int max, String[] noms, int premierNom) throws ParseException {
		final BitSet valeurs = new BitSet(max + 1);
		for (String partie : champ.split(",")) {
			int pas = 1;
			final int barre = partie.indexOf('/');
			if (barre >= 0) {
				// The step must lie between 1 and the field maximum; the part before the slash is
				// then read as the start.
				pas = parseValeur(partie.substring(barre + 1), 1, max, null, 0);
				partie = partie.substring(0, barre);
			}
			int debut, fin;
			if (isJoker(partie)) {
				debut = min;
				fin = max;
			} else {
				final int tiret = partie.indexOf('-');
				debut = parseValeur(tiret >= 0 ? partie.substring(0, tiret) : partie, min, max, noms, premierNom);
				// Without a dash, "5/15" runs from 5 to the field maximum, while a plain "5" is
				// the single value 5.
				fin = tiret >= 0 ? parseValeur(partie.substring(tiret + 1), min, max, noms, premierNom) : barre >= 0 ? max : debut;
			}
			if (fin < debut) {
				throw new ParseException(champ, 0);
			}
			for (int v = debut; v <= fin; v += pas) {
				valeurs.set(v);
			}
		}
		return valeurs;
	}

	private static int parseValeur(String s, int min, int max, String[] noms, int premierNom) throws ParseException {
		if (noms != null) {
			for (int i = 0; i < noms.length; i++) {
				// Names are matched without regard to case and are tried before numbers; a name
				// gives its index plus premierNom, so "JAN" gives 1 and "SAT" gives 7.
				if (noms[i].equals(s.toUpperCase(Locale.ROOT))) {
					return i + premierNom;
				}
			}
		}
		try {
			final int v = Integer.parseInt(s);
			if (v >= min && v <= max) {
				return v;
			}
		} catch (NumberFormatException e) {
			// valeur non numérique
		}
		throw new ParseException(s, 0);
	}
}
