/*
 * Factory for Event components: create returns a bare Event, and createDefault also passes a new
 * Uid and a new DateTimeStamp to removeProperty.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique d'instance {@link fr.pcsoft.wdjava.agenda.WDICalendar.Event}.
 */
final class EventCreator implements ComponentCreator<WDICalendar.Event> {
  @Override
  public WDICalendar.Event create() {
    return new WDICalendar.Event();
  }

  @Override
  public WDICalendar.Event createDefault() {
    WDICalendar.Event event = new WDICalendar.Event();
    event.removeProperty(WDICalendar.Uid.newUid());
    event.removeProperty(new WDICalendar.DateTimeStamp());
    return event;
  }
}
