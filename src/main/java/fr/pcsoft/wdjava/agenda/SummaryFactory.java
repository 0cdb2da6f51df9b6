package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique chargée d'instancier les propriétés RFC-5546 SUMMARY.
 **/
final class SummaryFactory implements ComponentFactory<WDICalendar.Summary> {

  /**
   * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(String, ParseOptions,
   *      ParameterMap)
   **/
  @Override
  public WDICalendar.Summary create(String value, ParseOptions options, ParameterMap parameters) {
    return new WDICalendar.Summary(value, parameters);
  }

  /**
   * @see fr.pcsoft.wdjava.agenda.ComponentFactory#createEmpty()
   **/
  @Override
  public WDICalendar.Summary createEmpty() {
    return new WDICalendar.Summary();
  }
}
