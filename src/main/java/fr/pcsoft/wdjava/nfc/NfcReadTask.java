/*
 * Starts the NFC activity to read one tag, then turns the broadcast it sends back into this
 * background task's result. doWork registers an NfcResultReceiver bound to this task and launches
 * the activity with request code 4105. The receiver later calls deliverTag or one of the report
 * methods, which set the tag as the result or record the failure.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Tâche de fond qui permet de lancer la lecture d'un tag NFC.
 */
final class NfcReadTask extends BackgroundTask<WDNFCManager.TagNFC> {
	
	static private final String[] strings = {
			decode(prepare("")),
			decode(prepare(""))
	};

	final Activity activity;
	/**
	 * @param activity {@link Activity}
	 */
	NfcReadTask(Activity activity) {
		this.activity = activity;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doWork() {
		
		NfcResultReceiver broadcastReceiver = new NfcResultReceiver(this);

		//Le récepteur est enregistré avant le lancement de l'activité NFC
		activity.registerReceiver(broadcastReceiver,new IntentFilter(strings[1]));

		// The value 1 stored under the key in strings[0] marks this launch as a read;
		// NfcTransferTask passes 2 or 3 instead.
		Intent mainIntent = WDNFCActivity.creerIntent(activity);
		mainIntent.putExtra(strings[0],1);
		activity.startActivityForResult(mainIntent,4105);
	}

	static void deliverTag(NfcReadTask task,WDNFCManager.TagNFC tag) {
		task.setResult(tag);
	}

	static void reportError(NfcReadTask task,Exception e) {
		task.failWith(e);
	}

	/**
	 * reportError, reportFailure and reportException behave the same: each passes its exception to
	 * failWith.
	 */
	static void reportFailure(NfcReadTask task,Exception e) {
		task.failWith(e);
	}

	static void reportException(NfcReadTask task,Exception e) {
		task.failWith(e);
	}

	/**
	 * Décodage des chaînes.
	 */
	static private String decode(char[] chars) {
		// Each char is XORed with a key picked by its index modulo 5, and the result is interned.
		int length = chars.length;
		for(int i = 0;length>i;i++) {
			char c = chars[i];
			int mod = i%5;
			chars[i] = (char)(c^(mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 34 : 98 : 21 : 1 : 46));
		}
		return new String(chars).intern();
	}

	static private char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if(chars.length==1) {
			chars[0] ^= 0x22;
		}
		return chars;
	}
}
