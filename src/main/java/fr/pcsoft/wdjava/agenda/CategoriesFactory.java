/*
 * Factory that builds WDICalendar.Categories properties, either from a text value and its
 * parameters or empty. The ParseOptions argument is not used, and parsing the value is left to the
 * Categories constructor.
 */
package fr.pcsoft.wdjava.agenda;

final class CategoriesFactory implements ComponentFactory<WDICalendar.Categories> {

  /**
   * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(String, ParseOptions,
   *      ParameterMap)
   **/
  @Override
  public WDICalendar.Categories create(String value, ParseOptions options, ParameterMap parameters) {
    return new WDICalendar.Categories(value, parameters);
  }

  /**
   * @see fr.pcsoft.wdjava.agenda.ComponentFactory#createEmpty()
   **/
  @Override
  public WDICalendar.Categories createEmpty() {
    return new WDICalendar.Categories();
  }
}
