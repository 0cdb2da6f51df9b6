package fr.pcsoft.wdjava.agenda;

/**
 * Fonctions d'écriture et de lecture pour les valeurs de type texte.
 */
final class TextConverter implements ValueConverter {

  /**
   * Echappe le texte donné.
   **/
  public String encode(String text) {
    return WDICalendar.escapeText(text);
  }

  /**
   * {@inheritDoc}
   *
   * @see fr.pcsoft.wdjava.agenda.ValueConverter#format(java.lang.Object)
   **/
  @Override
  public String format(Object value) {
    return encode((String) value);
  }

  /**
   * Effectue l'opération inverse d'encode.
   *
   * @param wlString Le texte échappé à décoder
   * @return le texte reconstruit
   **/
  public String decode(String wlString) {
    return WDICalendar.unescapeText(wlString);
  }

  /**
   * {@inheritDoc}
   *
   * @see fr.pcsoft.wdjava.agenda.ValueConverter#parse(java.lang.String)
   **/
  @Override
  public Object parse(String value) {
    return decode(value);
  }
}
