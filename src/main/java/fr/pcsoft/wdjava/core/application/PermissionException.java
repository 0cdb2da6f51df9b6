/*
 * Exception for a refused permission. Its message comes from a formatted resource string with the
 * short permission name, while getClassName keeps the full name passed in.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

public final class PermissionException
  extends Exception
{
  private String className;
  /**
   * Message resource key, built once when the class is loaded.
   */
  private static final String messageKey = xorToString(stringToXorChars(""));
  
  public PermissionException(String permission)
  {
    // Example: "android.permission.CAMERA" is formatted as "CAMERA". The full value is stored in
    // className.
    super(MessageFormatter.getFormattedString(messageKey, stripPackage(permission)));
    className = permission;
  }
  
  private static String stripPackage(String permission)
  {
    // Keeps the text after the last dot. A value with no dot is returned whole, and a value ending
    // in a dot gives an empty string.
    int i = permission.lastIndexOf('.');
    return i >= 0 ? permission.substring(i + 1) : permission;
  }
  
  /**
   * Returns the full permission string, not the shortened one used in the message.
   */
  public final String getClassName()
  {
    return className;
  }
  
  private static String xorToString(char[] chars)
  {
    int i = chars.length;
    for (int j = 0; i > j; j++)
    {
      int k = chars[j] ^ (j % 5 == 0 ? '\b' : (j % 5 == 1 ? '\033' : j % 5 == 2 ? '\032' : j % 5 == 3 ? 'j' : 'b'));
      chars[j] = ((char)k);
    }
    return new String(chars).intern();
  }
  
  private static char[] stringToXorChars(String value)
  {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 'b'));
    }
    return chars;
  }
}
