package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Convertit une valeur de participant (nom et adresse). A l'écriture, l'adresse
 * est précédée d'un préfixe.
 */
final class ParamConverter implements ValueConverter<AttendeeValue> {

  private static final String prefix = decode(toChars(""));

  /**
   * @param t {@inheritDoc}
   * @return {@inheritDoc}
   * @see fr.pcsoft.wdjava.agenda.ValueConverter#format(java.lang.Object)
   **/
  @Override
  public String format(AttendeeValue t) {
    String email = t != null ? t.getEmail() : "";
    return !StringUtils.isEmpty(email) ? prefix + email
    : "";
  }

  /**
   * @param t {@inheritDoc}
   * @return {@inheritDoc}
   * @see fr.pcsoft.wdjava.agenda.ValueConverter#parse(java.lang.String)
   **/
  @Override
  public AttendeeValue parse(String t) {
    String[] output = StringUtils.splitPair(t);
    String name = output.length > 0 ? output[0] : "";
    String email = output.length > 1 ? output[1] : "";
    return new AttendeeValue(name, email);
  }

  private static String decode(char[] intTmp$) {
    for (int i = 0, len = intTmp$.length; len > i; i++) {
      intTmp$[i] = (char) (intTmp$[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 59 : 48 : 24 : 8 : 87));
    }
    return new String(intTmp$).intern();
  }

  static private char[] toChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 59;
    }
    return chars;
  }
}
