/*
 * Handles the click that closes an error-report dialog. If the send checkbox is ticked, it builds
 * an intent carrying the report text, an optional screenshot URI, a subject and an optional
 * recipient. It opens a chooser only when at least one activity can handle that intent. Whether or
 * not anything is sent, it then saves the checkbox state and the developer address to the app
 * preferences, dismisses the dialog and terminates the application.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportKey;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.util.List;

class ErrorReportClickListener implements DialogInterface.OnClickListener {
   /**
    * Ten constant strings, built at class load through toCharBuffer and then decode, and looked up
    * by index below. By use, they are an intent action, extra keys, a MIME type, preference keys
    * and message formats.
    */
   private static final String[] labels = { decode(toCharBuffer("")),
                                            decode(toCharBuffer("")),
                                            decode(toCharBuffer("")),
                                            decode(toCharBuffer("")),
                                            decode(toCharBuffer("")),
                                            decode(toCharBuffer("")),
                                            decode(toCharBuffer("")),
                                            decode(toCharBuffer("")),
                                            decode(toCharBuffer("")),
                                            decode(toCharBuffer("") )  };
   final WDMsgBoxManagerImpl manager;
   /**
    * The checkbox state decides whether the intent is built and is also the value persisted under
    * labels[1].
    */
   final CheckBox            cbSendReport;
   final ErrorReport         errorReport;
   final String              appDevEmail;
   final String              appName;
   final AlertDialog         dialog;

   @Override
   public void onClick(DialogInterface di, int which) {
      if (cbSendReport.isChecked()) {
         Intent i = new Intent();
         i.setAction(labels[5]);
         i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

         String zSreenshot = errorReport.getInfo(ErrorReportKey.SCREENSHOT_PATH);
         // The screenshot extra is added only when the report holds a non-empty path, and the path
         // is parsed as a URI without checks.
         if (!StringUtils.isEmpty(zSreenshot)) {
            Uri uri = Uri.parse(zSreenshot);
            i.putExtra(labels[4], uri);
         }

         String zText = errorReport.toString();
         i.putExtra(labels[2], zText);

         String zTitle = MessageFormatter.format(labels[7]);

         i.setType(labels[9]);
         // A recipient is added only for a non-empty developer address, passed as a one-element
         // String array.
         if (!StringUtils.isEmpty(appDevEmail)) {
            i.putExtra(labels[0], new String[] {appDevEmail});
         }
         i.putExtra(labels[8], MessageFormatter.format(labels[6], appName));

         // On test si la commande peut être executée
         PackageManager packageManager = AppManager.getInstance().getPackageMgr();
         // At least one matching activity is required before the chooser is started; with none,
         // nothing is started and the report is not sent.
         List<ResolveInfo> resInfo = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
         if (resInfo != null && !resInfo.isEmpty()) {
            ActivityProvider.startActivity(Intent.createChooser(i, zTitle), dialog.getContext());
         }
      }

      // The preferences are written on every click, sent or not. commit() writes synchronously, so
      // the values are stored before terminate runs below.
      SharedPreferences.Editor ed = AppManager.getInstance().getAppPreferences().edit();
      ed.putBoolean(labels[1], cbSendReport.isChecked());
      ed.putString(labels[3], appDevEmail);
      ed.commit();

      di.dismiss();

      // Termination comes last, after any chooser has been started and the dialog dismissed.
      AppManager.getInstance().terminate(false);
   }

   ErrorReportClickListener(final WDMsgBoxManagerImpl manager, final CheckBox cbSendReport, final ErrorReport errorReport, final String appDevEmail, final String appName, final AlertDialog dialog) {
      this.manager = manager;
      this.cbSendReport = cbSendReport;
      this.errorReport = errorReport;
      this.appDevEmail = appDevEmail;
      this.appName = appName;
      this.dialog = dialog;
   }

   /**
    * Overwrites the array in place, XOR-ing each character with one of five keys chosen by index
    * modulo 5, and returns the interned result.
    */
   private static String decode(char[] in) {
      final int iSize = in.length;
      for(int i = 0; iSize > i; i++) {
         final char c = in[i];
         in[i] = (char) (c ^ (0 == (i % 5)?':':(1 == (i % 5)?'S':(2 == (i % 5)? 7  :(3 == (i % 5)?'r':30)))));
      }
      return (new String(in)).intern();
   }
   /**
    * Only a one-character input is altered, by XOR with 30; empty and longer strings pass through
    * unchanged.
    */
   private static char[] toCharBuffer(String s) {
      final char[] b = s.toCharArray();
      if (1 == b.length) {
         final int c = (int) b[0];
         final int k = 30;
         b[0] = (char) (c ^ k);
      }
      return b;
   }
}
