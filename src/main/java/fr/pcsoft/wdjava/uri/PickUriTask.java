/*
 * Runs a pick intent as a background task that produces a Uri. startTask registers an
 * ActivityResultReceiver bound to this task, then starts the intent for a result from the current
 * activity. The receiver later completes or fails the task, and onComplete reports the outcome to
 * the callback when one was set. Registration comes first, so a result broadcast sent once the
 * activity runs already has a listener.
 */
package fr.pcsoft.wdjava.uri;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.poo.WDErrorObjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

final class PickUriTask extends BackgroundTask<Uri> {

	final Intent intent;

	PickUriTask(Intent pIntent) {
		super();
		intent = pIntent;
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		// The callback is optional: when it is absent (the blocking path in UriHelper.pickUri), no
		// notification is made and the caller reads getResult instead.
		final WDCallback callback = hasCallback()?getCallback():null;
		if(callback!=null) {
			WDObjet[] params;
			if(hasFailed()) {
				// The parameters are a success flag, then either an error object built on an empty
				// WDUri or an instance wrapping the picked Uri.
				params = new WDObjet[]{new WDBooleen(false),new WDErrorObjet(new WDUri(),getError())};
			} else {
				params = new WDObjet[]{new WDBooleen(true),new WDInstance(new WDUri(getResult()))};
			}
			callback.execute(params);
		}
	}

	@Override
	protected void startTask() {
		final ActivityResultReceiver receiver = new ActivityResultReceiver(this);
		final Activity activity = ActivityProvider.getActivity();
		activity.registerReceiver(receiver,new IntentFilter(STRINGS[1]));

		try {
			activity.startActivityForResult(intent,4111);
		} catch(ActivityNotFoundException e) {
			// When no activity handles the intent, the task fails at once, with the exception's
			// message as the detail.
			setError(new UriError(MessageFormatter.format(STRINGS[0]),e.getMessage()));
		}
	}

	private final static String[] STRINGS = {
		/* 0 */ decodeChars(toCharArray("")),
		/* 1 */ decodeChars(toCharArray(""))
	};



	// Decodes an obfuscated string literal
	private static String decodeChars(final char[] pChars) {
		final int sze = pChars.length;
		for(int i=0;sze>i;i++) {
			pChars[i] = (char)(pChars[i]^ (new char[]{'k','7','E','I','7'}[i%5]));
		}
		return new String(pChars).intern();
	}

	private static char[] toCharArray(String pStr) {
		final char[] chars = pStr.toCharArray();
		if(chars.length==1) {
			chars[0] = (char)(chars[0]^55);
		}
		return chars;
	}


}
