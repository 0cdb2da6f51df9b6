/*
 * Factory for the root ICalendar: createDefault builds one through create and then passes a new
 * product id to removeProperty.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique les instances de {@link WDICalendar.ICalendar} dans un calendrier.
 */
final class ICalendarCreator implements ComponentCreator<WDICalendar.ICalendar> {
  @Override
  public WDICalendar.ICalendar createDefault() {
    WDICalendar.ICalendar icalendar = create();
    icalendar.removeProperty(WDICalendar.ProductId.newProductId());
    return icalendar;
  }

  @Override
  public WDICalendar.ICalendar create() {
    return new WDICalendar.ICalendar();
  }
}
