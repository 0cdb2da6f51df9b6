/*
 * Lists recurrence frequencies from finest to coarsest, so ordinal order follows that scale.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fréquence d'une règle de répétition (partie FREQ d'une RRULE).
 */
enum Frequency {
  SECONDLY,
  MINUTELY,
  HOURLY,
  DAILY,
  WEEKLY,
  MONTHLY,
  YEARLY
}
