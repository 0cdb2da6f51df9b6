/*
 * Carries the time zone used while components are written. It starts as the JVM default and can be
 * replaced directly or by id through DateTimeUtils.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.DateTimeUtils;

import java.util.TimeZone;

/**
 * Contexte d'écriture des composants : fuseau horaire courant.
 */
final class ComponentId {
  private TimeZone timeZone;

  ComponentId() {
    this.timeZone = TimeZone.getDefault();
  }

  public final TimeZone getTimeZone() {
    return this.timeZone;
  }

  public final void setTimeZone(TimeZone timeZone) {
    this.timeZone = timeZone;
  }

  public final void setTimeZoneId(String timeZoneId) {
    timeZone = DateTimeUtils.getTimeZone(timeZoneId);
  }
}
