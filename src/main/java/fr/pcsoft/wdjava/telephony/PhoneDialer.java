/*
 * Launches an Android activity for a phone number, using one intent action to place a call and
 * another to open the dialer. For a call it first requests the permission named in stringTable[1].
 * A non-empty number is stripped of spaces and hyphens, checked character by character with
 * PhoneNumberUtils.isDialable, URL-encoded and given the stringTable[2] prefix if it lacks it. An
 * empty number is allowed only when opening the dialer, which then starts without data.
 */
package fr.pcsoft.wdjava.telephony;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneDialer {

	private static final String[] stringTable = { decodeString(toKeyChars("")),
			decodeString(toKeyChars("")),
			decodeString(toKeyChars("")), decodeString(toKeyChars("")),
			decodeString(toKeyChars("")),
			decodeString(toKeyChars("")),
			decodeString(toKeyChars("")), decodeString(toKeyChars("")) };

	public static void dial(String sNumero, boolean bAppel)
			throws PhoneNumberException {
		if (bAppel) {
			try {
				AppManager.getInstance().requestPermissions(new String[] { stringTable[1] });
			} catch (PermissionException ex) {
				// A refused permission is rethrown with error code 690046 and the permission's
				// message.
				throw new PhoneNumberException(690046, ex.getMessage());
			}
		}
		Intent intention = new Intent(bAppel ? stringTable[3] : stringTable[5]);
		// When opening the dialer, an empty number skips the data step and the intent starts
		// without a URI. When calling, the else branch rejects it.
		if (!sNumero.equals("")) {
			int len = sNumero.length();

			StringBuilder sb = new StringBuilder(sNumero);
			// Walks backwards so that deleteCharAt does not shift characters not yet visited. For
			// "1 2", index 2 is kept, index 1 is deleted and index 0 is kept, giving "12".
			for (int i = len - 1; i >= 0; i--) {
				char charAt = sb.charAt(i);
				if ((charAt == ' ') || (charAt == '-'))
					sb.deleteCharAt(i);
				else if (!PhoneNumberUtils.isDialable(charAt)) {
					String s = MessageFormatter.formatErrorMessage(stringTable[0],
							new String[] { sNumero });
					throw new PhoneNumberException(s);
				}
			}

			String sNumeroEncode = sb.toString();
			try {
				sNumeroEncode = URLEncoder.encode(sNumeroEncode, stringTable[7]);
			} catch (UnsupportedEncodingException ex) {
				// If encoding fails, the error is logged and the cleaned but unencoded number is
				// used.
				DebugAssertLog.logError(stringTable[4], ex);
			}

			// The lowercased number is compared with stringTable[2], and the prefix is added only
			// when it is missing.
			if (!sNumeroEncode.toLowerCase().startsWith(stringTable[2]))
				sNumeroEncode = stringTable[2] + sNumeroEncode;

			intention.setData(Uri.parse(sNumeroEncode));
		} else if (bAppel) {
			String s = MessageFormatter.formatErrorMessage(stringTable[6],
					new String[0]);
			throw new PhoneNumberException(s);
		}
		// Reached for any number that passed the checks, and for an empty number only when opening
		// the dialer.
		ActivityProvider.startActivity(intention, null);
	}

		 /**
		  * XORs each character with the five-character key, cycling through it, and interns the
		  * result.
		  */
		 private static String decodeString(char[] enc)
	 {		 int len = enc.length;
				 for(int n = 0 ; len>n;n++)
				 {			 enc[n] = (char)(enc[n]^ "\u001Cv3vF".charAt(n%5));		 }
				 return new String(enc).intern();	 }

		 private static char[] toKeyChars(String k)
				 {					 char[] result = k.toCharArray();			 if (result.length == 1) {				 result[0] ^= "F".charAt(0);			 }			 return result;					 }

}
