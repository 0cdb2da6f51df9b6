/*
 * Receives one broadcast result for an NfcTransferTask and turns it into that task's error,
 * exception or failure report, chosen by an integer action extra. Cases 3, 1 and 0 each build an
 * NfcException. Case 3 takes its message and code from the intent, while cases 1 and 0 use
 * formatted messages with codes -11 and -10. Whatever the action, including an unmatched value or
 * a thrown error, the finally block unregisters the receiver from the task's activity and then
 * calls dispatch, so one registration serves a single broadcast.
 */
package fr.pcsoft.wdjava.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class TagEventReceiver
		extends
			BroadcastReceiver
{

	private final static String[] encodedStrings = {
			TagEventReceiver.decodeString(TagEventReceiver.stringToChars("")),
			TagEventReceiver.decodeString(TagEventReceiver.stringToChars("")),
			TagEventReceiver.decodeString(TagEventReceiver.stringToChars("")),
			TagEventReceiver.decodeString(TagEventReceiver.stringToChars("")),
			TagEventReceiver.decodeString(TagEventReceiver.stringToChars(""))};

	
	final NfcTransferTask transferTask;
			
	TagEventReceiver(NfcTransferTask transferTask) {
		super();
		this.transferTask = transferTask;
	}

	@Override
	public void onReceive(Context context,
			Intent intent) {
		try {
			// An intent without the action extra reads as 0 and so takes the failure branch.
			final int nAction = intent.getIntExtra(encodedStrings[4],
					0);
			switch (nAction) {
				case 3 :
					NfcTransferTask.reportError(transferTask,
							new NfcException(
									intent.getStringExtra(encodedStrings[0]),
									intent.getIntExtra(encodedStrings[1],
											0)));
					break;

				case 1 :
					NfcTransferTask.reportException(transferTask, new NfcException(
							MessageFormatter
									.formatError(encodedStrings[2], 
											 new String[0]),
							NfcException.ERROR_CODE_MINUS_11));
					break;

				case 0 :
					NfcTransferTask.reportFailure(transferTask, new NfcException(
							MessageFormatter
									.formatError(encodedStrings[3], 
											 new String[0]),
							NfcException.ERROR_CODE_MINUS_10));
					break;
			}
		} finally {
			transferTask.activity.unregisterReceiver(this);
			transferTask.dispatch();
		}
	}

	private static String decodeString(char[] encoded) {
		final int nNbChars = encoded.length;
		for (int i = 0; nNbChars > i; i++) {
			final char b = encoded[i];
			switch (i % 5) {
				case 0 : encoded[i] = (char) (b ^ 51); break;
				case 1 : encoded[i] = (char) (b ^ 37); break;
				case 2 : encoded[i] = (char) (b ^ 6); break;
				case 3 : encoded[i] = (char) (b ^ 52); break;
				case 4 : encoded[i] = (char) (b ^ 26); break;
			}
		}
		return new String(encoded).intern();
	}

	private static char[] stringToChars(String word) {
		char[] chars = word.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '\u001A';
		return chars;
	}

}
