/*
 * String list property that moves its items to and from a WLangage object. writeTo joins the items
 * with joinSeparator into the associated property. readFrom splits the object's text with
 * StringUtils.decouperListe and appends each part. Single items are converted through the shared
 * WDICalendar.stringConverter, and the parsing constructor splits a comma-separated value through
 * ListProperty.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Implémente les propriété RFC-5545 à liste de valeurs.
 */
abstract class StringListProperty extends ListProperty<String> {

  private final static String joinSeparator = decode(toChars(""));

  /**
   * {@inheritDoc}
   *
   * @param wdAgenda {@inheritDoc}
   * @see fr.pcsoft.wdjava.agenda.AgendaProperty#writeTo(fr.pcsoft.wdjava.core.WDObjet)
   **/
  @Override
  protected void writeTo(WDObjet wdAgenda) {
    final EWDPropriete wdProp = getProperty();
    // A subclass with no associated property writes nothing.
    if (wdProp != null) {
      StringBuilder vals = new StringBuilder();
      for (String s : items) {
        // The separator goes only between items: items a and b give a, joinSeparator, b, and no
        // items give an empty string.
        if (vals.length() > 0) {
          vals.append(joinSeparator);
        }
        vals.append(s);
      }
      wdAgenda.setProp(wdProp, vals.toString());
    }
  }

  public StringListProperty() {
  }

  @Override
  protected ValueConverter<String> getConverter() {
    return WDICalendar.stringConverter;
  }

  /**
   * {@inheritDoc}
   *
   * @see fr.pcsoft.wdjava.agenda.AgendaProperty#readFrom(fr.pcsoft.wdjava.core.WDObjet)
   **/
  @Override
  public void readFrom(WDObjet wdAgenda) {
    final String value = wdAgenda.getString();
    // Empty text leaves the items unchanged; readFrom only appends and does not clear existing
    // items.
    if (StringUtils.isEmpty(value)) {
      return;
    }
    final String[] vals = StringUtils.decouperListe(value);
    if (vals != null && vals.length > 0) {
      for (String val : vals) {
        // addItem drops null entries.
        this.addItem(val);
      }
    }
  }

  /**
   * Initialise l'instance avec les valeurs données.
   **/
  public StringListProperty(String s, ParameterMap parameters) {
    super(s, parameters);
  }

  private static String decode(char[] intTmp$) {
    for (int i = 0, len = intTmp$.length; len > i; i++) {
      intTmp$[i] = (char) (intTmp$[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 41 : 114 : 23 : 65 : 21));
    }
    return new String(intTmp$).intern();
  }

  static private char[] toChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 41;
    }
    return chars;
  }
}
