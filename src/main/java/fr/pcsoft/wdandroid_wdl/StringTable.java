/*
 * Holds string and flag constants that are each built at class load by passing a character array
 * through prepareChars and then decrypt. The fields are initialised once, in textual order, and
 * shared as interned strings.
 */
package fr.pcsoft.wdandroid_wdl;

public final class StringTable {
  public static final String EMPTY = "";

  @Deprecated
  public static final String LEGACY_NAME = decrypt(prepareChars(EMPTY));
  public static final String PRIMARY_NAME = decrypt(prepareChars(EMPTY));
  public static final String SECONDARY_NAME = decrypt(prepareChars(EMPTY));
  public static final String TERTIARY_NAME = decrypt(prepareChars(EMPTY));

  public static final int DEFAULT_LEVEL = 1;
  public static final boolean ENABLED = Boolean.parseBoolean(decrypt(prepareChars(EMPTY)));

  private static char[] prepareChars(String params) {
    char[] chars = params.toCharArray();
    // A one-character input is first XORed with the key's position-4 value, so after decrypt
    // applies its position-0 value the net change is 0x22 ^ 0x10 = 0x32.
    if(chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 0x22);
    }
    return chars;
  }

  // XOR-decodes the characters in place with a repeating five-value key
  private static String decrypt(char[] params) {
    final int length = params.length;
    for(int i = 0 ;i < length; ++i) {
      final char ch = params[i];
      final int step = i % 5;
      final char mask;
      switch (step) {
        case 0:
          mask = 0x10;
          break;
        case 1:
          mask = 0x5b;
          break;
        case 2:
          mask = 0x7f;
          break;
        case 3:
          mask = 0x2f;
          break;
        default:
          mask = 0x22;
      }
      params[i] = (char)(ch ^ mask);
    }
    return new String(params).intern();
  }
}
