/*
 * Clickable text span that opens the error-report screen (WDErrorReportActivity) for one
 * ErrorReport when tapped. onClick serialises the report to JSON. It then puts into Intent extras
 * the JSON, the report's plain text, its screenshot path, a caption formatted with the application
 * name and the main project's e-mail address. The extra keys, the log message and the caption
 * template come from a static string table built once when the class loads, through toKeyChars and
 * decode.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportField;
import fr.pcsoft.wdjava.core.erreur.report.WDErrorReportActivity;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.json.JSONException;

class ErrorReportSpan extends ClickableSpan {

	final WDMsgBoxManagerImpl msgBoxManager;

	@Override
	public void onClick(View widget) {
		final String lsToSend;
		try {
			// If serialisation throws, the error is logged and no activity is started.
			lsToSend = errorReport.toJsonString();
		} catch (JSONException messageException) {
			DebugAssertLog.logError(encodedStrings[4],messageException);
			return;
		}
		final AppManager aoApp=AppManager.getInstance();				
		final Intent locIntent=new Intent(
			context,
			WDErrorReportActivity.class);

		locIntent.putExtra(encodedStrings[2],lsToSend);
		locIntent.putExtra(encodedStrings[5],errorReport.toString());
		locIntent.putExtra(encodedStrings[6],errorReport.getValue(ErrorReportField.SCREENSHOT_PATH));
		locIntent.putExtra(
			encodedStrings[0],
			MessageFormatter.format(encodedStrings[1],aoApp.getAppName()));
		locIntent.putExtra(
			encodedStrings[3],aoApp.getMainProject().getAdresseEmail() );
		// NEW_TASK allows starting from a context that may not be an Activity, and
		// EXCLUDE_FROM_RECENTS keeps the report screen out of the recent-apps list.
		locIntent.setFlags(
			Intent.FLAG_ACTIVITY_NEW_TASK|
			Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		ActivityProvider.startActivity(locIntent,context);
	}

	final ErrorReport errorReport;
	final Context context;
	ErrorReportSpan(WDMsgBoxManagerImpl manager, ErrorReport report, Context context) {
		super();
		
		this.msgBoxManager = manager;
		this.errorReport = report;
		this.context=context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	}

	/**
	 * Index 4 is the log message, index 1 the caption format, and the other indexes are Intent
	 * extra keys, all read in onClick.
	 */
	private static final String [] encodedStrings= new String [] 
	{decode(toKeyChars("")),
     decode(toKeyChars("")),
     decode(toKeyChars("")),
     decode(toKeyChars("")),
     decode(toKeyChars("")),
     decode(toKeyChars("")),
     decode(toKeyChars(""))
    };
    
    /**
     * Each character is XORed in place with a key that repeats every five positions, so the input
     * array is overwritten, and the result is interned.
     */
    private static String decode(char[] c) {
		final int l=c.length;
		for (int i=0;l>i;++i) {
			final char n=c[i];
			int d =(((i%5)==0)?68		
: (((i%5)==1)?85		
: (((i%5)==2)?27		
: (((i%5)==3)?110		
: 2))));
			c[i]=(char)(n ^ d);
		}
		return new String(c).intern();
	}
	/**
	 * A one-character string gets an extra XOR with 2 before decode applies its own key; longer or
	 * empty strings are copied unchanged.
	 */
	private static char[] toKeyChars(String decodeString) {
		char[]c =decodeString.toCharArray();
		if (c.length==1) {
			c[0]=(char)(2^ c[0]);
		}
		return c;
	}
}
