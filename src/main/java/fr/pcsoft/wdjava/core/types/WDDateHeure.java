/*
 * Keeps a date, a time or both in one Calendar, with null meaning empty. hasDate and hasHeure,
 * overridden by WDDate and WDHeure, decide which fields take part in the string form, in parsing,
 * in copying from another kind, and in the unit of numeric arithmetic. Digit strings are parsed
 * strictly by a non-lenient calendar, while values from another date-time kind are copied field by
 * field. Arithmetic works on a clone and returns a new object. Property writes and the accessors
 * change the calendar in place through cal, which first gives an empty value the current moment.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * DateHeure : chaîne "AAAAMMJJHHMMSSmmm". Base de {@link WDDate} ("AAAAMMJJ") et {@link WDHeure} ("HHMMSSmmm") :
 * la valeur est tenue dans un calendrier, vide tant qu'elle n'est pas affectée.
 */
public class WDDateHeure extends WDObjet {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDDateHeure> CREATOR = new DateHeureAllocator();

	protected Calendar calendrier = null;

	/** Une variable date/heure vaut par défaut la date et l'heure du moment. */
	public WDDateHeure() {
		// A new variable holds the current moment and is not empty. isVide turns true only when
		// the calendar is set to null, as assigning an empty string does.
		this.calendrier = new GregorianCalendar();
	}

	/** Date et heure assemblées. */
	public WDDateHeure(WDDate date, WDHeure heure) {
		// Each setValeur copies only the fields its source kind has: date fields from date, time
		// fields from heure. Together they replace every field of the current moment.
		this.calendrier = new GregorianCalendar();
		setValeur(date);
		setValeur(heure);
	}

	public WDDateHeure(String valeur) {
		setValeur(valeur);
	}

	public WDDateHeure(WDObjet valeur) {
		setValeur(valeur);
	}

	public WDDateHeure(Calendar valeur) {
		setCalendar(valeur);
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public int getTypeVar() {
		return 26;
	}

	@Override
	public String getNomType() {
		return "DateHeure";
	}

	@Override
	public boolean isChaine() {
		return true;
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public boolean isBooleen() {
		return false;
	}

	@Override
	public boolean isReel() {
		return false;
	}

	/** Format de la valeur chaîne : longueur des champs date et heure. */
	protected boolean hasDate() {
		return true;
	}

	protected boolean hasHeure() {
		return true;
	}

	public Calendar getCalendar() {
		// getCalendar and setCalendar both clone, so a caller never shares the held calendar.
		return this.calendrier == null ? null : (Calendar) this.calendrier.clone();
	}

	public void setCalendar(Calendar valeur) {
		this.calendrier = valeur == null ? null : (Calendar) valeur.clone();
	}

	@Override
	public boolean isVide() {
		return this.calendrier == null;
	}

	/** Vrai si la variable contient une date/heure (valide par construction). */
	public boolean isValid() {
		return this.calendrier != null;
	}

	@Override
	public String getString() {
		if (this.calendrier == null) {
			return "";
		}
		final Calendar c = this.calendrier;
		final StringBuilder sb = new StringBuilder();
		// Calendar months are 0-based, hence the +1. Every field is zero-padded, so 14:07:09.045
		// is written "140709045" for a time, and the same digits follow the eight date digits for
		// a date-time.
		if (hasDate()) {
			sb.append(String.format(java.util.Locale.ROOT, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
					c.get(Calendar.DAY_OF_MONTH)));
		}
		if (hasHeure()) {
			sb.append(String.format(java.util.Locale.ROOT, "%02d%02d%02d%03d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND)));
		}
		return sb.toString();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		if (valeur == null) {
			razVariable();
			return;
		}
		final WDObjet v = valeur.getValeur();
		// Only a source with a calendar is copied field by field, and only for the parts both
		// kinds have; the rest of this value is kept. So a WDHeure assigned to a date-time changes
		// only hours to milliseconds. An empty source goes through its string "", which empties
		// this value.
		if (v instanceof WDDateHeure && ((WDDateHeure) v).calendrier != null) {
			final WDDateHeure source = (WDDateHeure) v;
			// Built on a clone, or on the code's base day when this value is empty, so the stored
			// calendar is replaced in one step.
			final Calendar c = this.calendrier == null ? new GregorianCalendar(1900, 0, 1) : (Calendar) this.calendrier.clone();
			if (hasDate() && source.hasDate()) {
				c.set(source.calendrier.get(Calendar.YEAR), source.calendrier.get(Calendar.MONTH),
						source.calendrier.get(Calendar.DAY_OF_MONTH));
			}
			if (hasHeure() && source.hasHeure()) {
				c.set(Calendar.HOUR_OF_DAY, source.calendrier.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.MINUTE, source.calendrier.get(Calendar.MINUTE));
				c.set(Calendar.SECOND, source.calendrier.get(Calendar.SECOND));
				c.set(Calendar.MILLISECOND, source.calendrier.get(Calendar.MILLISECOND));
			}
			this.calendrier = c;
		} else {
			setValeur(valeur.getString());
		}
	}

	/** Lit "AAAAMMJJ[HHMMSS[mmm]]" (DateHeure/Date) ou "HHMMSS[mmm]" (Heure). */
	@Override
	public void setValeur(String valeur) {
		final String s = valeur == null ? "" : valeur.trim();
		// Blank or null input empties the value; any character other than a digit, a sign
		// included, is an error.
		if (s.isEmpty()) {
			this.calendrier = null;
			return;
		}
		if (!s.matches("[0-9]+")) {
			WDErreurManager.declencherErreur("Valeur de " + getNomType() + " invalide : " + s);
			return;
		}
		// Starts at midnight of the fixed base day, which is the date part a time-only kind keeps.
		final Calendar c = new GregorianCalendar(1900, 0, 1, 0, 0, 0);
		// Non-lenient while the fields are set, so getTimeInMillis below throws for a month 13 or
		// an hour 25 instead of carrying over, and this value stays unchanged.
		c.setLenient(false);
		int pos = 0;
		if (hasDate()) {
			if (s.length() < 8) {
				WDErreurManager.declencherErreur("Valeur de " + getNomType() + " invalide : " + s);
				return;
			}
			// Only the first eight digits form the date; the time fields follow from pos.
			c.set(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)) - 1, Integer.parseInt(s.substring(6, 8)));
			pos = 8;
		}
		if (hasHeure()) {
			// A short time is padded on the right: "143" read as a time gives hour 14, minute 30,
			// second 0. Digits after the milliseconds are ignored.
			c.set(Calendar.HOUR_OF_DAY, champ(s, pos, 2));
			c.set(Calendar.MINUTE, champ(s, pos + 2, 2));
			c.set(Calendar.SECOND, champ(s, pos + 4, 2));
			c.set(Calendar.MILLISECOND, champ(s, pos + 6, 3));
		}
		try {
			c.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			WDErreurManager.declencherErreur("Valeur de " + getNomType() + " invalide : " + s);
			return;
		}
		// Lenient again, so later property writes and additions may carry over into the next
		// field.
		c.setLenient(true);
		this.calendrier = c;
	}

	private static int champ(String s, int debut, int longueur) {
		// A field that starts past the end reads as 0; a partial field is completed with zeros on
		// the right.
		if (s.length() <= debut) {
			return 0;
		}
		String part = s.substring(debut, Math.min(s.length(), debut + longueur));
		while (part.length() < longueur) {
			part = part + "0";
		}
		return Integer.parseInt(part);
	}

	@Override
	public long getLong() {
		// The digit string read as a number: a time of 14:07:09.045 gives 140709045. The 17 digits
		// of a date-time still fit in a long.
		return this.calendrier == null ? 0 : Long.parseLong(getString());
	}

	@Override
	public double getDouble() {
		return getLong();
	}

	@Override
	public boolean getBoolean() {
		return this.calendrier != null;
	}

	@Override
	public void razVariable() {
		// Resetting gives the current moment, so a reset variable is not empty.
		this.calendrier = new GregorianCalendar();
	}

	@Override
	public WDObjet getClone() {
		final WDDateHeure copie = (WDDateHeure) super.getClone();
		copie.calendrier = getCalendar();
		return copie;
	}

	/** Date + n jours (Date), + n centièmes... : ajoute une durée en millisecondes ou un nombre d'unités. */
	protected WDObjet decaler(long quantite, int champ) {
		// Works on a clone, so the operand is left unchanged; an empty value starts from the base
		// day.
		final WDDateHeure res = (WDDateHeure) getClone();
		if (res.calendrier == null) {
			res.calendrier = new GregorianCalendar(1900, 0, 1);
		}
		// Calendar.add takes an int, so larger amounts are applied in steps of Integer.MAX_VALUE:
		// 5,000,000,000 ms is added as 2,147,483,647 twice, then 705,032,706.
		while (quantite > Integer.MAX_VALUE || quantite < -Integer.MAX_VALUE) {
			final int pas = quantite > 0 ? Integer.MAX_VALUE : -Integer.MAX_VALUE;
			res.calendrier.add(champ, pas);
			quantite -= pas;
		}
		res.calendrier.add(champ, (int) quantite);
		return res;
	}

	@Override
	public WDObjet opPlus(WDObjet valeur) {
		final WDObjet v = valeur.getValeur();
		if (v instanceof WDDuree) {
			return decaler(((WDDuree) v).getDureeEnMs(), Calendar.MILLISECOND);
		}
		// A plain number counts as days for kinds with a date and as milliseconds for a time-only
		// kind. A date plus 3 is three days later; a time plus 3 is 3 ms later.
		if (v.isNumerique()) {
			return decaler(v.getLong(), hasDate() ? Calendar.DAY_OF_MONTH : Calendar.MILLISECOND);
		}
		return super.opPlus(valeur);
	}

	@Override
	public WDObjet opMoins(WDObjet valeur) {
		final WDObjet v = valeur.getValeur();
		if (v instanceof WDDuree) {
			return decaler(-((WDDuree) v).getDureeEnMs(), Calendar.MILLISECOND);
		}
		// Two date-times give a WDDuree of their millisecond difference, with an empty side
		// counting as 0. WDDate handles two non-empty dates before reaching here.
		if (v instanceof WDDateHeure) {
			final WDDateHeure autre = (WDDateHeure) v;
			final long a = this.calendrier == null ? 0 : this.calendrier.getTimeInMillis();
			final long b = autre.calendrier == null ? 0 : autre.calendrier.getTimeInMillis();
			return new WDDuree(a - b);
		}
		if (v.isNumerique()) {
			return decaler(-v.getLong(), hasDate() ? Calendar.DAY_OF_MONTH : Calendar.MILLISECOND);
		}
		return super.opMoins(valeur);
	}

	// ------------------------------------------------------------- parties

	/** Champ du calendrier d'une propriété (..Jour, ..Mois...), -1 si ce n'en est pas une. */
	private int champ(EWDPropriete propriete) {
		// A part the kind does not have maps to -1, so ..Heure on a WDDate goes to WDObjet's
		// property handling.
		switch (propriete) {
		case PROP_ANNEE:
			return hasDate() ? Calendar.YEAR : -1;
		case PROP_MOIS:
			return hasDate() ? Calendar.MONTH : -1;
		case PROP_JOUR:
			return hasDate() ? Calendar.DAY_OF_MONTH : -1;
		case PROP_HEURE:
			return hasHeure() ? Calendar.HOUR_OF_DAY : -1;
		case PROP_MINUTE:
			return hasHeure() ? Calendar.MINUTE : -1;
		case PROP_SECONDE:
			return hasHeure() ? Calendar.SECOND : -1;
		case PROP_MILLISECONDE:
			return hasHeure() ? Calendar.MILLISECOND : -1;
		default:
			return -1;
		}
	}

	/** ..Année, ..Mois (1 à 12), ..Jour, ..Heure, ..Minute, ..Seconde, ..Milliseconde */
	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int c = champ(propriete);
		if (c < 0) {
			return super.getProp(propriete);
		}
		return new WDEntier4(cal().get(c) + (c == Calendar.MONTH ? 1 : 0));
	}

	/** Une valeur hors limites se reporte sur les autres parties (..Jour = 32 : 1er du mois suivant). */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		final int c = champ(propriete);
		if (c < 0) {
			super.setProp(propriete, valeur);
			return;
		}
		final Calendar cal = cal();
		// Lenient, and getTimeInMillis recomputes at once, so the carry happens now: ..Jour = 32
		// in a 31-day month gives the 1st of the next month, and ..Mois = 13 gives the first month
		// of the next year.
		cal.setLenient(true);
		cal.set(c, valeur.getInt() - (c == Calendar.MONTH ? 1 : 0));
		cal.getTimeInMillis();
	}

	/**
	 * Every part accessor goes through here, so reading or writing a part of an empty value first
	 * sets it to the current moment.
	 */
	private Calendar cal() {
		if (this.calendrier == null) {
			this.calendrier = new GregorianCalendar();
		}
		return this.calendrier;
	}

	public int getAnnee() {
		return cal().get(Calendar.YEAR);
	}

	/** Mois (1 à 12). */
	public int getNumeroMois() {
		return cal().get(Calendar.MONTH) + 1;
	}

	public int getJourDuMois() {
		return cal().get(Calendar.DAY_OF_MONTH);
	}

	/** Jour de la semaine : 1 pour lundi ... 7 pour dimanche. */
	public int getJourDeLaSemaine() {
		final int j = cal().get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 through Saturday 7, so Monday (2) becomes 1, Saturday (7)
		// becomes 6 and Sunday becomes 7.
		return j == Calendar.SUNDAY ? 7 : j - 1;
	}

	public String getAnneeChaine() {
		return fr.pcsoft.wdjava.core.DataConverter.formatDouble(getAnnee(), 4);
	}

	/** Nom du mois dans la langue du programme. */
	public String getNomMois() {
		return cal().getDisplayName(Calendar.MONTH, Calendar.LONG, fr.pcsoft.wdjava.core.resources.MessageFormatter.getCurrentLocale());
	}

	public String getNomMoisAbrege() {
		return cal().getDisplayName(Calendar.MONTH, Calendar.SHORT, fr.pcsoft.wdjava.core.resources.MessageFormatter.getCurrentLocale());
	}

	public void setJour(int jour) {
		cal().set(Calendar.DAY_OF_MONTH, jour);
	}

	public void setMois(int mois) {
		cal().set(Calendar.MONTH, mois - 1);
	}

	public void setAnnee(int annee) {
		cal().set(Calendar.YEAR, annee);
	}

	/** Heure (0 à 23). */
	private int heure() {
		return cal().get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return cal().get(Calendar.MINUTE);
	}

	public int getSeconde() {
		return cal().get(Calendar.SECOND);
	}

	public int getMilliseconde() {
		return cal().get(Calendar.MILLISECOND);
	}

	/** Millisecondes sur trois chiffres. */
	public String getMillisecondesChaine() {
		return fr.pcsoft.wdjava.core.DataConverter.formatDouble(getMilliseconde(), 3);
	}

	/** Partie date. */
	public WDDate getPartieDate() {
		// setCalendar clones the calendar; the result still holds the time fields, and only the
		// WDDate kind hides them.
		return new WDDate(cal());
	}

	/** Partie heure. */
	public WDHeure getPartieHeure() {
		return new WDHeure(cal());
	}

	/** Remplace la partie heure (heures à millisecondes) par celle de la valeur donnée ; la date est gardée. */
	public void setPartieHeure(WDObjet heure) {
		// The value is read as a WDHeure first; when that is empty, the time part stays as it was.
		final Calendar h = new WDHeure(heure).getCalendar();
		final Calendar c = cal();
		if (h != null) {
			c.set(Calendar.HOUR_OF_DAY, h.get(Calendar.HOUR_OF_DAY));
			c.set(Calendar.MINUTE, h.get(Calendar.MINUTE));
			c.set(Calendar.SECOND, h.get(Calendar.SECOND));
			c.set(Calendar.MILLISECOND, h.get(Calendar.MILLISECOND));
		}
	}

	public boolean isValide() {
		return isValid();
	}

	public int getNumeroAnnee() {
		return getAnnee();
	}

	public int getNumeroHeure() {
		return heure();
	}

	public String getMoisSurDeuxChiffres() {
		return fr.pcsoft.wdjava.core.DataConverter.formatDouble(getNumeroMois(), 2);
	}

	public String getJourSurDeuxChiffres() {
		return fr.pcsoft.wdjava.core.DataConverter.formatDouble(getJourDuMois(), 2);
	}

	public String getMinutesChaine() {
		return fr.pcsoft.wdjava.core.DataConverter.formatDouble(getMinute(), 2);
	}

	public String getSecondesChaine() {
		return fr.pcsoft.wdjava.core.DataConverter.formatDouble(getSeconde(), 2);
	}

	/** Nom du jour dans la langue du programme. */
	public String getNomJour() {
		return cal().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, fr.pcsoft.wdjava.core.resources.MessageFormatter.getCurrentLocale());
	}

	public String getNomJourAbrege() {
		return cal().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, fr.pcsoft.wdjava.core.resources.MessageFormatter.getCurrentLocale());
	}

	public boolean isBissextile() {
		// A fresh calendar is used only for its leap-year rule, applied to this value's year.
		return new GregorianCalendar().isLeapYear(getAnnee());
	}

	/** Négatif, nul ou positif selon que la date-heure précède, égale ou suit l'autre. */
	public int compare(WDDateHeure autre) {
		// Both sides go through cal, so an empty value compares as the current moment.
		return Long.compare(getTempsMillis(), autre.getTempsMillis());
	}

	/** Instant en millisecondes depuis 1970. */
	public long getTempsMillis() {
		return cal().getTimeInMillis();
	}

	public long getTotalMillisecondes() {
		return getTempsMillis();
	}

	/** Décale la valeur de ms millisecondes. */
	public void appliquerDecalage(int ms) {
		cal().add(Calendar.MILLISECOND, ms);
	}

	/**
	 * Ramène les champs dans leurs limites (ex. 32 janvier = 1er février).
	 *
	 * @param bReporter vrai pour reporter le dépassement sur le champ supérieur, faux pour borner au dernier jour
	 */
	public void normaliser(boolean bReporter) {
		final Calendar c = cal();
		// With bReporter false, an overflowing day is clamped instead. After setJour(32) in a
		// 31-day month, c computes to the 1st of the next month, which differs from debut's month,
		// so c becomes day 31 of the original month. With true, getTimeInMillis leaves it on the
		// 1st of the next month.
		if (!bReporter) {
			final Calendar debut = (Calendar) c.clone();
			debut.set(Calendar.DAY_OF_MONTH, 1);
			final int max = debut.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (c.after(debut) && c.get(Calendar.MONTH) != debut.get(Calendar.MONTH)) {
				c.set(debut.get(Calendar.YEAR), debut.get(Calendar.MONTH), max);
			}
		}
		c.getTimeInMillis();
	}

	// Noms anglais employés par les appelants (mois et jour à partir de 1).

	public int getYear() {
		return getAnnee();
	}

	public int getMonth() {
		return getNumeroMois();
	}

	public int getDay() {
		return getJourDuMois();
	}

	public int getDayOfMonth() {
		return getJourDuMois();
	}

	public int getJour() {
		return getJourDuMois();
	}

	/** 1 pour lundi ... 7 pour dimanche. */
	public int getDayOfWeek() {
		return getJourDeLaSemaine();
	}

	public String getDayName() {
		return getNomJour();
	}

	public String getDayAbbreviation() {
		return getNomJourAbrege();
	}

	public String getMonthName() {
		return getNomMois();
	}

	public String getMonthAbbreviation() {
		return getNomMoisAbrege();
	}

	public void setYear(int annee) {
		setAnnee(annee);
	}

	public void setMonth(int mois) {
		setMois(mois);
	}

	public void setDay(int jour) {
		setJour(jour);
	}

	public int getHour() {
		return heure();
	}

	public int getSecond() {
		return getSeconde();
	}

	public int getMilliSeconde() {
		return getMilliseconde();
	}

	public void setHeure(int heure) {
		cal().set(Calendar.HOUR_OF_DAY, heure);
	}

	public void setHour(int heure) {
		setHeure(heure);
	}

	public void setMinute(int minute) {
		cal().set(Calendar.MINUTE, minute);
	}

	public void setSeconde(int seconde) {
		cal().set(Calendar.SECOND, seconde);
	}

	public void setSecond(int seconde) {
		setSeconde(seconde);
	}

	public void setMilliSeconde(int ms) {
		cal().set(Calendar.MILLISECOND, ms);
	}

	public void setMillisecond(int ms) {
		setMilliSeconde(ms);
	}

	/** "AM" avant midi, "PM" après. */
	public String getAmPm() {
		return heure() < 12 ? "AM" : "PM";
	}

	/** Passe l'heure du matin à l'après-midi (ou l'inverse) selon "AM"/"PM". */
	public void setAmPm(String amPm) {
		// Any text starting with P after trimming means PM; everything else, null included, means
		// AM. So 9 with "pm" becomes 21, and 15 with "AM" becomes 3.
		final boolean pm = amPm != null && amPm.trim().toUpperCase(java.util.Locale.ROOT).startsWith("P");
		final int h = heure();
		if (pm && h < 12) {
			setHeure(h + 12);
		} else if (!pm && h >= 12) {
			setHeure(h - 12);
		}
	}

	public void addHours(int heures) {
		cal().add(Calendar.HOUR_OF_DAY, heures);
	}

	/** Ajoute des mois à la date (négatif : en retire). */
	public void addMonths(int mois) {
		cal().add(Calendar.MONTH, mois);
	}

	/** Retire des jours à la date. */
	public void subtractDays(int jours) {
		// Adding to DAY_OF_YEAR crosses month and year ends like a plain day count.
		cal().add(Calendar.DAY_OF_YEAR, -jours);
	}

	/** Donne à la date le jour d'une date compacte ; l'heure est gardée. */
	public void setDate(fr.pcsoft.wdjava.core.utils.CompactDate jour) {
		Calendar c = cal();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, jour.getYear());
		c.set(Calendar.MONTH, jour.getMonth() - 1);
		c.set(Calendar.DAY_OF_MONTH, jour.getDay());
	}

	public long toMillis() {
		return getTempsMillis();
	}

	/** Instant de la valeur lue dans le fuseau du calendrier donné. */
	public long toMillis(Calendar calendrier) {
		// Cloned so the given calendar is untouched. clear resets every field before this value's
		// wall-clock fields are copied, so the same local time is read as an instant in the given
		// calendar's time zone.
		final Calendar c = (Calendar) calendrier.clone();
		c.clear();
		final Calendar v = cal();
		c.set(v.get(Calendar.YEAR), v.get(Calendar.MONTH), v.get(Calendar.DAY_OF_MONTH), v.get(Calendar.HOUR_OF_DAY),
				v.get(Calendar.MINUTE), v.get(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, v.get(Calendar.MILLISECOND));
		return c.getTimeInMillis();
	}
}
