/*
 * Background task that launches the OAuth activity and reports the outcome to a callback.
 * onExecute registers an OAuth2ResultReceiver built around this task, then starts OAuthActivity
 * for a result, passing the parameters and the code-only flag as extras. onFinish closes a
 * registry connection if one exists. It then gives the callback a success flag plus either the
 * token or an error object.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.connection.ConnectionException;
import fr.pcsoft.wdjava.connection.ConnectionRegistry;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.poo.WDErrorObjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Parameters;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Token;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuthActivity;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

final class OAuth2AuthorizationTask extends BackgroundTask<Object> {
	/**
	 * String table built once at class load; below, entry 0 names a registry connection, 1 and 3
	 * are extra keys and 2 is the broadcast action.
	 */
	private static final String[] strings = new String[]{decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars(""))};
	/**
	 * Sent to OAuthActivity as an intent extra alongside the parameters.
	 */
	final boolean authorizationCodeOnly;
	final OAuth2Parameters parameters;

	@Override
	protected void onExecute() {
		final OAuth2ResultReceiver receiver=new OAuth2ResultReceiver(this);
		Activity activity=ActivityProvider.getCurrentActivity();
		// The receiver is registered before the activity is launched, so a broadcast sent while
		// that activity runs can still reach it.
		activity.registerReceiver(receiver, new IntentFilter(OAuth2AuthorizationTask.strings[2]));
		final Intent intent = new Intent(activity, OAuthActivity.class);
		intent.putExtra(OAuth2AuthorizationTask.strings[1], parameters);
		intent.putExtra(OAuth2AuthorizationTask.strings[3], authorizationCodeOnly);
		// The current activity from ActivityProvider hosts the launch; 4109 is the request code
		// passed with it.
		activity.startActivityForResult(intent, 4109);
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		// Without a callback there is nobody to report to, so the registry cleanup and result
		// wrapping below are skipped.
		final WDCallback callback = hasCallback() ? getCallback() : null;
		if (callback != null) {
			// The exists check avoids closing a name that was never opened; a close failure is
			// only logged, so the callback still runs.
			if (ConnectionRegistry.exists(OAuth2AuthorizationTask.strings[0])) {
				try {
					ConnectionRegistry.close(OAuth2AuthorizationTask.strings[0]);
				}
				catch (ConnectionException e) {
					DebugAssertLog.logException(e);
				}
			}
			WDObjet instance = null;
			boolean success = false;
			// On failure the callback gets false and an error object wrapping an empty WDAuthToken
			// with the task error; otherwise it gets true and a WDAuthToken built from the
			// OAuth2Token result.
			if (hasFailed()) {
				instance = new WDErrorObjet(new WDAuthToken(), getError());
			}
			else {
				instance = new WDInstance(new WDAuthToken((OAuth2Token)getResult()));
				success = true;
			}
			callback.execute(new WDObjet[]{new WDBooleen(success), instance});
		}
	}
	
	OAuth2AuthorizationTask(final boolean authorizationCodeOnly, final OAuth2Parameters parameters) {
		this.authorizationCodeOnly=authorizationCodeOnly;
		this.parameters=parameters;
	}

	/**
	 * Rebuilds a table entry in place: each char is XORed with one of five keys chosen by its
	 * position modulo 5, then the string is interned.
	 */
	private static String decode(char[] array) {
		for (int i = 0, len = array.length; i < len; ++i) {
			int key;
			switch (i % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 121;
			}
			array[i] = (char) (array[i] ^ key);
		}
		return new String(array).intern();
	}

	/**
	 * A one-char literal gets an extra XOR with the fifth key before decode runs.
	 */
	private static char[] prepareChars(String value) {
		char[] cArr = value.toCharArray();
		if (cArr.length == 1) {
			cArr[0] = (char) ((int) cArr[0] ^ 121);
		}

		return cArr;
	}
}
