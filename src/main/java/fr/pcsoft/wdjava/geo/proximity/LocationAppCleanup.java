/*
 * Application listener that, when the application is released, shuts down the shared
 * LocationService instance if one exists, logging any GeoException instead of letting it
 * propagate.
 */
package fr.pcsoft.wdjava.geo.proximity;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.geo.GeoException;

/**
 * Classe gérant l'arrêt des mouchards si le développeur ne l'a pas fait.
 */
final class LocationAppCleanup extends ApplicationListener {
private static final String tag = decryptChars(splitChars(""));

  @Override
  public void onRelease() {
    try {
      // Reads the static field directly rather than calling getInstance(), so release never
      // creates a service just to shut it down.
      LocationService service = LocationService.instance;
      if (service != null)
          service.shutdown();
    } catch (GeoException ex) {
      // A shutdown failure is only logged, so the release of the application carries on.
      DebugAssertLog.logError(tag, ex);
    }
  }

  private static String decryptChars(char[] chars) {
    for (int i = 0, n = chars.length; n > i; i++) {
      int k = i % 5;
      chars[i] = (char) (chars[i] ^ (k == 0 ? 127 : k == 1 ? 47 : k == 2 ? 46 : k == 3 ? 61 : 98));
    }
    return new String(chars).intern();
  }
  private static char[] splitChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
      chars[0] = (char) (chars[0] ^ 0x62);
    return chars;
  }
}
