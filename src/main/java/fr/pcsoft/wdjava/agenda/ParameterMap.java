package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.KeyedListMap;

/**
 * Collection spécifique des paramètres RFC5545 constitués de paires noms de
 * paramètres / valeurs.
 * <p />
 * Les paramètres peuvent contenir plusieurs valeurs et nécessitent donc une
 * collection de valeurs pour chaque nom de paramètre.
 **/
final class ParameterMap extends KeyedListMap<String /* name */, String /* value */> {

  public static final String nameKey = decode(toChars(""));
  public static final String zoneKey = decode(toChars(""));
  public static final String dataKey = decode(toChars(""));
  public static final String typeKey = decode(toChars(""));
  public static final String groupKey = decode(toChars(""));

  /**
   * Obtient la valeur associée à {@link #zoneKey}, ou null si absente.
   **/
  public ParseOptions getTimeZone() {
    String value = getFirst(zoneKey);
    if (value == null) {
      return null;
    }
    return ParseOptions.get(value);
  }

  public ParameterMap() {
    super(0);
  }

  private static String decode(char[] intTmp$) {
    for (int i = 0, len = intTmp$.length; len > i; i++) {
      intTmp$[i] = (char) (intTmp$[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 111 : 21 : 19 : 2 : 68));
    }
    return new String(intTmp$).intern();
  }

  static private char[] toChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 111;
    }
    return chars;
  }
}
