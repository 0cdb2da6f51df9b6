/*
 * Runs one NFC send or receive through the NFC activity and reports a numeric code to the WLangage
 * callback when it ends. doWork checks that NFC is available, registers a TagEventReceiver, then
 * starts the activity with mode 3 to send or 2 to receive, passing the tag as an extra. The static
 * report methods fail the task. markFinished then gives the callback 1, or the code of the
 * NfcException.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Transfert les données d'un Tag avec une Activity.<br>
 * Il peut correspondre à l'action de PUSH ou PULL.
 * 
 */
final class NfcTransferTask extends BackgroundTask<Void> {
	
	static private final String[] strings = {
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare(""))
	};

	final Activity activity;
	final boolean sending;
	final WDNFCManager.TagNFC tag;

	/**
	 * @param sending Envoi = <code>true</code><br>
	 * 				Reception = <code>false</code>
	 * @param tag {@link WDNFCManager.TagNFC}
	 * @param activity {@link Activity}
	 */
	NfcTransferTask(Activity activity,boolean sending,WDNFCManager.TagNFC tag) {
		this.activity = activity;
		this.sending = sending;
		this.tag = tag;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doWork() {

		TagEventReceiver broadcastReceiver = new TagEventReceiver(this);
		try {
			WDNFCManager.checkNfcAvailable();
		} catch (NfcException e) {
			setError(e);
			return;
		}
		activity.registerReceiver(broadcastReceiver,new IntentFilter(strings[0]));
		Intent nfcIntent = WDNFCActivity.creerIntent(activity);
		nfcIntent.putExtra(
				strings[2],
				sending?3:2);
		nfcIntent.putExtra(strings[1],tag);
		activity.startActivityForResult(nfcIntent,4105);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void markFinished() {
		super.markFinished();
		WDCallback callback = getCallback();
		if(callback!=null) {
			// 1 is passed when no error is recorded. A failure that is not an NfcException also
			// yields 1 and is not signalled to the error manager.
			int code = 1;
			if(hasError()) {
				Exception exception = getError();
				if(exception instanceof NfcException) {
					NfcException e = (NfcException)exception;
					code = e.getCode();
					WDErreurManager.signalerErreur(WDAppelContexte.getContexte(),e);
				}
			}

			callback.execute(new WDObjet[] {
				WDCallback.fromInt(code)
			});
		}
	}

	/**
	 * All three report methods pass the exception to failWith, so markFinished treats them alike.
	 */
	static void reportError(NfcTransferTask task,Exception e) {
		task.failWith(e);
	}

	static void reportFailure(NfcTransferTask task,Exception e) {
		task.failWith(e);
	}

	static void reportException(NfcTransferTask task,Exception e) {
		task.failWith(e);
	}

	/**
	 * Décodage des chaînes.
	 */
	static private String decode(char[] chars) {
		int length = chars.length;
		for(int i = 0;length>i;i++) {
			char c = chars[i];
			int mod = i%5;
			chars[i] = (char)(c^(mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 24 : 13 : 86 : 81 : 127));
		}
		return new String(chars).intern();
	}

	static private char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if(chars.length==1) {
			chars[0] ^= 0x18;
		}
		return chars;
	}
}
