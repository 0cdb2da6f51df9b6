/*
 * Maps the seven two-letter day codes to Calendar day constants. Lookups go by abbreviation or by
 * Calendar number, both as a linear scan that returns null when nothing matches.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.Calendar;

/**
 * Jour de la semaine d'une règle de répétition (partie BYDAY d'une RRULE : SU, MO...).
 */
enum DayOfWeek {
  SU(Calendar.SUNDAY),
  MO(Calendar.MONDAY),
  TU(Calendar.TUESDAY),
  WE(Calendar.WEDNESDAY),
  TH(Calendar.THURSDAY),
  FR(Calendar.FRIDAY),
  SA(Calendar.SATURDAY);

  private final int calendarConstant;

  DayOfWeek(int calendarConstant) {
    this.calendarConstant = calendarConstant;
  }

  /** Jour au sens de {@link Calendar#DAY_OF_WEEK}. */
  public int getCalendarConstant() {
    return calendarConstant;
  }

  /** Abréviation du jour (SU, MO...). */
  public String getAbbreviation() {
    // The abbreviation is the constant's own name, so renaming a constant changes the text it
    // produces.
    return name();
  }

  /** Jour de l'abréviation donnée (SU, MO...), null si inconnue. */
  public static DayOfWeek valueOfAbbr(String abbr) {
    for (DayOfWeek d : values()) {
      // Case is ignored, so "mo" gives MO; a null abbr simply matches nothing.
      if (d.name().equalsIgnoreCase(abbr)) {
        return d;
      }
    }
    return null;
  }

  /** Jour du numéro {@link Calendar#DAY_OF_WEEK} donné (1 = dimanche), null hors de 1..7. */
  public static DayOfWeek valueOfDayNumber(int day) {
    for (DayOfWeek d : values()) {
      // Example: 2, the value of Calendar.MONDAY, returns MO.
      if (d.calendarConstant == day) {
        return d;
      }
    }
    return null;
  }
}
