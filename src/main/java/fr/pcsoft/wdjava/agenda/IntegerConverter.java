package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.DataConverter;

/**
 * Lecteur/écrivain d'une valeur de type Entier.
 */
final class IntegerConverter implements ValueConverter<Integer> {

  /**
   * @param t {@inheritDoc}
   * @return {@inheritDoc}
   * @see fr.pcsoft.wdjava.agenda.ValueConverter#format(java.lang.Object)
   **/
  @Override
  public String format(Integer t) {
    return t.toString();
  }

  /**
   * @param t {@inheritDoc}
   * @return {@inheritDoc}
   * @see fr.pcsoft.wdjava.agenda.ValueConverter#parse(java.lang.String)
   **/
  @Override
  public Integer parse(String t) {
    return DataConverter.parseInt(WDICalendar.unescapeText(t));
  }
}
