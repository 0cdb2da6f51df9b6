package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique de composants {@link ComponentFactory} permettant la création d'instances
 * {@link WDICalendar.Location} dans un calendrier.
 */

final class LocationFactory implements ComponentFactory<WDICalendar.Location> {

  @Override
  public WDICalendar.Location create(String value, ParseOptions parseOptions, ParameterMap params) {
    return new WDICalendar.Location(value, params);
  }

  @Override
  public WDICalendar.Location createEmpty() {
    return new WDICalendar.Location();
  }
}
