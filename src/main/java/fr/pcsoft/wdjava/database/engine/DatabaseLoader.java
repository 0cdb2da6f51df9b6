/*
 * Creates the WDHF engine. When the context names an analysis resource, it reads the whole
 * resource into memory, opens it with the compacted password, and sets the database directory as
 * the data directory, creating that directory if it is absent. If the engine cannot be built, the
 * error goes to the fatal error handler and the method returns null. A missing, unreadable or
 * unopenable analysis only shows an error, and the engine is still returned.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class DatabaseLoader {
   /**
    * Message texts: index 0 is a format pattern filled with the analysis path, and index 1 is the
    * log text for a failed resource read.
    */
   private static final String[] STRINGS = {decode(toChars("")),
           decode(toChars(""))};

   public static WDHF loadDatabase(WDHF_Contexte contexte) throws WDJNIException {
      WDHF hf = null;
      byte[] analysis = null;

      try {
         hf = new WDHF();
      } catch (Throwable e) {
         WDErreurManager.handleFatalError(e);
         return null;
      }

      String path = contexte.getAnalysisPath();
      if (!StringUtils.isEmpty(path)) {
         // With no stream, analysis stays null and the else branch below reports the path.
         InputStream stream = ResourceCache.openResourceStream(path, false);
         if (stream != null) {
            try {
               analysis = StreamUtils.readAllBytes(stream);
            } catch (IOException e) {
               DebugAssertLog.logError(STRINGS[1], e);
            }
         }

         if (analysis != null) {
            if (!hf.openAnalysis(path, WDContexte.compact(contexte.getPassword()), analysis)) {
               // A failed open shows the engine's error texts 1070 and 1089 but does not stop
               // loading, so the data directory is still set below.
               WDErreurManager.showErrors(new String[]{MessageFormatter.format(STRINGS[0], path) + "\n" + hf.getErrorMessage(1070), hf.getErrorMessage(1089)});
            }

            File directory = AppManager.getInstance().getDatabaseDirectory();

            try {
               if (!directory.exists()) {
                  directory.mkdir();
               }
            } catch (Throwable e) {
               throw e;
            }

            hf.setDataDirectory("", directory.getPath());
         } else {
            WDErreurManager.showError(MessageFormatter.format(STRINGS[0], path));
         }
      }

      return hf;
   }

   /**
    * Turns a char array into an interned string by XOR-ing each char with one of five keys, chosen
    * by its index modulo 5.
    */
   private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key = i % 5;
         chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 111 : 98 : 30 : 49 : 116));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x6f;
      }
      return chars;
   }
}
