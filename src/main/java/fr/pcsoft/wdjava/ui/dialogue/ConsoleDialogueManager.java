/*
 * Console fallback for the dialog provider, used where no screen is available. Calls that can be
 * served as plain text go to standard output or standard error: showMessage, showDeferred,
 * showError, showAlert, isButtonAvailable and logMessage. The remaining methods raise a debug
 * assertion and return a fixed value: an empty string, null, 0, 65536, false, -1 or an entry of
 * the types array. showError is the only method that also ends the application. The assertion
 * texts come from a table built once at class load and picked by index, and several methods share
 * index 4.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.File;

public class ConsoleDialogueManager extends DialogProvider {
   
	/**
	 * Ten assertion texts, indexed 0 to 9. At class initialisation each literal goes through
	 * encodeChars and then decodeChars, and the resulting interned strings are shared by the
	 * methods below.
	 */
	private static final String[] messages = { decodeChars(encodeChars("")), decodeChars(
         encodeChars("")), decodeChars(encodeChars("")), decodeChars(
         encodeChars("")), decodeChars(encodeChars("")), decodeChars(
         encodeChars("")), decodeChars(encodeChars("")), decodeChars(
         encodeChars("")), decodeChars(encodeChars("")), decodeChars(
         encodeChars("")) };

	   @Override
	   public String buildMessageWithCode(final DialogFactory f, final String title, final String message, final String defaultButtonText, final String abortButtonText, final String cancelButtonText, final int iSeverity)
	   {
	      DebugAssertLog.assertFail(messages[2]);
	      return "";
	   }

   @Override
   public WDObjet evaluate(final String query, final WDObjet model)
   {
      DebugAssertLog.assertFail(messages[6]);
      return null;
   }

	   @Override
	   protected int showIndexed(final String defaultButtonText, final int iImage, final WDCallback callback, final boolean bWait)
	   {
	      DebugAssertLog.assertFail(messages[4]);
	      return 0;
	   }

	   @Override
	   protected int showNative(final int iType, final String message, final int iSeverity, final WDFenetre parent, final WDCallback callback, final boolean bWait)
	   {
	      DebugAssertLog.assertFail(messages[4]);
	      return 65536;
	   }

   @Override
   protected void showMessage(final String message, final WDCallback finCB, final boolean bLater)
   {
      // The text is printed whatever finCB and bLater hold, and finCB is never invoked here, so a
      // caller waiting on that callback gets no notification.
      System.out.println(message);
   }

   @Override
   public void showDeferred(final String message, final WDCallback finCB, final boolean immediate)
   {
      System.out.println(message);
   }

   @Override
   public void showError(final ErrorReport errorReporter)
   {
      // The report is written to standard error before terminate(false), so the text is printed
      // before the application is stopped.
      System.err.println(errorReporter.toString());
      AppManager.getInstance().terminate(false);
   }

   @Override
   protected void showAlert(final String s, final WDCallback end, final boolean error)
   {
      // The end callback is not run and the error flag is ignored; every alert goes to standard
      // error.
      System.err.println(s);
   }

   @Override
   public WDDate formatDate(final WDDate date, final String format)
   {
      DebugAssertLog.assertFail(messages[9]);
      return null;
   }

   @Override
   public boolean isButtonAvailable(final int in_nButton, String s)
   {
      // s is printed and false is always returned, so no button counts as available in console
      // mode.
      System.err.println(s);
      return false;
   }

   @Override
   public WDHeure formatTime(final WDHeure heure, final boolean b, final String format)
   {
      DebugAssertLog.assertFail(messages[3]);
      return null;
   }

   @Override
   public String buildMessage(final DialogFactory dialogFactory, final String title, final String message, final String titre, final String abort)
   {
      DebugAssertLog.assertFail(messages[0]);
      return "";
   }

   @Override
   public int showObjectDialog(final String title, final WDObjet object, final String[] attributes, final int[] types, final int defaultIndex, final int abortIndex, final int cancelIndex, final String prompt,
         final int width, final int height)
   {
      DebugAssertLog.assertFail(messages[5]);
      // Returns the type stored at the abort position. If types is null or abortIndex is outside
      // its bounds (e.g. -1), this line throws.
      return types[abortIndex];
   }

   @Override
   public void reportError(final String title, final String message, final String detail)
   {
      DebugAssertLog.assertFail(messages[7]);
   }

   @Override
   public int transferFiles(final DialogFactory factory, final File fileSource, final File target)
   {
      DebugAssertLog.assertFail(messages[4]);
      return 0;
   }

   @Override
   public String buildTitledMessage(final DialogFactory f, final String title, final String message, final String defaultButtonText, final String abortButtonText, final String cancelButtonText,
         final int iSeverity)
   {
      DebugAssertLog.assertFail(messages[1]);
      return "";
   }

   @Override
   public boolean showConfirm(final String prompt, final int format, final WDCallback callback, final boolean bLater)
   {
      DebugAssertLog.assertFail(messages[4]);
      return false;
   }

   @Override
   public int countLabels(final String[] labels)
   {
      DebugAssertLog.assertFail(messages[8]);
      // Returns -1 rather than a count of labels.
      return -1;
   }

   @Override
   public void logMessage(final String msg, final int level)
   {
      // level is ignored; every message goes to standard error.
      System.err.println(msg);
   }

   @Override
   public int showChoiceIndex(final String choice, final int initialChoice, final WDCallback callback, final boolean bLater)
   {
      DebugAssertLog.assertFail(messages[4]);
      return 0;

   }

   @Override
   public void showObjectDialogAsync(final String title, final WDObjet object, final String[] attributes, final int[] types, final int defaultIndex, final int abortIndex, final int cancelIndex,
         final String prompt, final int width, final int height, final WDCallback pCallback)
   {
      DebugAssertLog.assertFail(messages[5]);
   }

   /**
    * Overwrites the given array in place, XOR-ing each character with one of five keys chosen by
    * index modulo 5, so positions 0 and 5 use the same key. It then returns the interned String.
    */
   private static String decodeChars(char[] in)
   {
      final int iSize = in.length;
      for (int i = 0; iSize > i; i++)
      {
         final char c = in[i];
         in[i] = (char)(c ^ (0 == (i % 5) ? '^' : (1 == (i % 5) ? 24 : (2 == (i % 5) ? 19 : (3 == (i % 5) ? 52 : 's')))));
      }
      return (new String(in)).intern();
   }

   /**
    * Only a one-character input is changed, by XOR with 's'. Any other length comes back unchanged
    * as the array from toCharArray.
    */
   private static char[] encodeChars(String s)
   {
      final char[] chars = s.toCharArray();
      if (1 == chars.length)
      {
         final int c = chars[0];
         final int key = 's';
         chars[0] = (char)(c ^ key);
      }
      return chars;
   }
}
