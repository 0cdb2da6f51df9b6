/*
 * Receives a broadcast carrying an activity result and passes it on to a PickUriTask. If an
 * integer extra equals Activity.RESULT_OK, the task completes with the Uri extra. Any other value
 * fails it with a UriError, and a missing extra reads as 0, so it fails too. The receiver
 * unregisters itself after handling one broadcast.
 */
package fr.pcsoft.wdjava.uri;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class ActivityResultReceiver extends BroadcastReceiver {

	/**
	 * Task told of the outcome; set once by the constructor.
	 */
	final PickUriTask task;

	ActivityResultReceiver(PickUriTask pTask) {
		super();
		task = pTask;
	}
	private final static String[] STRINGS = {
		/* 0 */ decodeChars(toCharArray("")),
		/* 1 */ decodeChars(toCharArray("")),
		/* 2 */ decodeChars(toCharArray(""))
	};


	@Override
	public void onReceive(Context pContext,Intent pIntent) {
		try {
			if(pIntent.getIntExtra(STRINGS[1],0)==Activity.RESULT_OK) {
				final Uri uri = pIntent.getParcelableExtra(STRINGS[2]);
				task.completeWith(uri);
			} else {
				task.failWith(new UriError(MessageFormatter.format(STRINGS[0])));
			}
		} finally {
			// This is in finally so the receiver is removed even when completeWith or failWith
			// throws.
			pContext.unregisterReceiver(this);
		}
	}


	// Decodes an obfuscated string literal
	private static String decodeChars(final char[] pChars) {
		final int sze = pChars.length;
		for(int i=0;sze>i;i++) {
			pChars[i] = (char)(pChars[i]^ (new char[]{5,'e','g','W',14}[i%5]));
		}
		return new String(pChars).intern();
	}

	private static char[] toCharArray(String pStr) {
		final char[] chars = pStr.toCharArray();
		if(chars.length==1) {
			chars[0] = (char)(chars[0]^14);
		}
		return chars;
	}
}
