package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique chargée de créer des timbres « horodatés » DATE-TIME.
 **/
final class DateTimeStampFactory implements ComponentFactory<WDICalendar.DateTimeStamp> {

  /**
   * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(String, ParseOptions,
   *      ParameterMap)
   **/
  @Override
  public WDICalendar.DateTimeStamp create(String value, ParseOptions options, ParameterMap parameters) {
    return new WDICalendar.DateTimeStamp(value, parameters);
  }

  /**
   * @see fr.pcsoft.wdjava.agenda.ComponentFactory#createEmpty()
   **/
  @Override
  public WDICalendar.DateTimeStamp createEmpty() {
    return new WDICalendar.DateTimeStamp();
  }
}
