package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique permettant la création d'instances {@link WDICalendar.Description} dans un calendrier.
 */
final class DescriptionFactory implements ComponentFactory<WDICalendar.Description> {

  @Override
  public WDICalendar.Description createEmpty() {
    return new WDICalendar.Description();
  }

  @Override
  public WDICalendar.Description create(String value, ParseOptions parseOptions, ParameterMap params) {
    return new WDICalendar.Description(value, params);
  }
}
