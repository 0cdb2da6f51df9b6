/*
 * Factory that builds WDICalendar.ProductId properties, either from a text value and its
 * parameters or empty. The ParseOptions argument is not used, and parsing the value is left to the
 * ProductId constructor.
 */
package fr.pcsoft.wdjava.agenda;

final class ProductIdFactory implements ComponentFactory<WDICalendar.ProductId> {

  /**
   * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(String, ParseOptions,
   *      ParameterMap)
   **/
  @Override
  public WDICalendar.ProductId create(String value, ParseOptions options, ParameterMap parameters) {
    return new WDICalendar.ProductId(value, parameters);
  }

  /**
   * @see fr.pcsoft.wdjava.agenda.ComponentFactory#createEmpty()
   **/
  @Override
  public WDICalendar.ProductId createEmpty() {
    return new WDICalendar.ProductId();
  }
}
