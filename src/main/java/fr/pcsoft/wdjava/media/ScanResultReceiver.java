/*
 * Broadcast receiver that finishes a scan started by ScanIntentLauncher. It reads the result code
 * and, on success, the format and content extras. It then stores a WDCodeBarres as the task's
 * result, or a MediaException as its error. It serves a single broadcast, unregistering itself and
 * terminating the task.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class ScanResultReceiver extends BroadcastReceiver {
	private static final String[] strings = {
			/* 0 */decode(prepare("")),
			/* 1 */decode(prepare("")),
			/* 2 */decode(prepare("")),
			/* 3 */decode(prepare(""))
	};

	final ScanIntentLauncher owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing extra defaults to RESULT_CANCELED, so it counts as a failure.
			final int resultCode = intent.getIntExtra(strings[3], Activity.RESULT_CANCELED);

			if (resultCode == Activity.RESULT_OK) {
				// The format text goes through BarcodeHelper.parseFormat, while the content extra
				// is passed as read.
				final WDCodeBarres codeBarres = new WDCodeBarres(BarcodeHelper.parseFormat(intent.getStringExtra(strings[2])),
				  intent.getStringExtra(strings[1]));
				owner.setResult(codeBarres);
			}
			else {
				// L'utilisateur a annulé ou la lecture a échoué
				owner.setError(new MediaException(MessageFormatter.formatError(strings[0], new String[0])));
			}
		}
		finally {
			// This runs even when building the result throws, so the receiver is unregistered and
			// the task ends.
			owner.activity.unregisterReceiver(this);
			owner.terminate();
		}
	}

	ScanResultReceiver(ScanIntentLauncher owner) {
		super();
		this.owner = owner;
	}

	/**
	 * XORs each character with one of five fixed keys chosen by its index modulo 5, then interns
	 * the string.
	 */
	private static String decode(char[] charArray) {
		for (int i = 0, iMax = charArray.length; i < iMax; i++) {
			char c = charArray[i];
			switch (i % 5) {
				case 0:
					c ^= 0x5f;
					break;
				case 1:
					c ^= 0x51;
					break;
				case 2:
					c ^= 0x1d;
					break;
				case 3:
					c ^= 0x2b;
					break;
				default:
					c ^= 0x46;
					break;
			}
			charArray[i] = c;
		}

		return new String(charArray).intern();
	}

	private static char[] prepare(String s) {
		char[] charArray = s.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= 0x46;
		}
		return charArray;
	}
}
