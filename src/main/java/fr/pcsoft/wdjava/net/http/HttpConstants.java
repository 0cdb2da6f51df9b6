/*
 * Holds package-wide string constants and the default charset. Each one is computed once, when the
 * class is first initialized, by running its stored characters through decodeString. The private
 * constructor keeps the class from being instantiated.
 */
package fr.pcsoft.wdjava.net.http;

import java.nio.charset.Charset;

final class HttpConstants
{
  /**
   * Each constant is built from its own fresh char array, so the in-place rewrite in decodeString
   * touches no shared data.
   */
  public static final String FIRST_LITERAL = decodeString(toCharArray(""));
  public static final String SECOND_LITERAL = decodeString(toCharArray(""));
  public static final String THIRD_LITERAL = decodeString(toCharArray(""));
  public static final String FOURTH_LITERAL = decodeString(toCharArray(""));
  public static final String FIFTH_LITERAL = decodeString(toCharArray(""));
  /**
   * MultipartBody uses this charset as its fallback and for its fixed separators. If the name is
   * not supported, Charset.forName throws and initialization of this class fails.
   */
  public static final Charset DEFAULT_CHARSET = Charset.forName(decodeString(toCharArray("")));
  
  private HttpConstants() {}
  
  /**
   * Rewrites the array in place, XORing each character with one of five fixed keys picked by its
   * index modulo 5, so index 7 takes the case 2 key. The result is interned so that equal
   * constants share one String.
   */
  private static String decodeString(char[] paramArrayOfChar)
  {
    int i = paramArrayOfChar.length;
    for (int j = 0; i > j; j++) {
      switch (j % 5)
      {
      case 0: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 'Q'));
        break;
      case 1: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 'b'));
        break;
      case 2: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 'S'));
        break;
      case 3: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ '\b'));
        break;
      default: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 0xE));
      }
    }
    return new String(paramArrayOfChar).intern();
  }
  
  /**
   * Only a one-character input gets an extra XOR here, with the key decodeString uses for indexes
   * 4, 9 and so on; longer inputs pass through unchanged.
   */
  private static char[] toCharArray(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0xE));
    }
    return arrayOfChar;
  }
}
