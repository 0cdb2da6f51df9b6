/*
 * Runs on the UI thread after an NDEF push completes and finishes the listener's activity with
 * RESULT_OK, unless it is already finishing.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;

class FinishActivityRunnable implements Runnable {

	final NdefPushCompleteListener listener;

	@Override
	public void run() {
		if (!listener.activity.isFinishing()) {
			listener.activity.setResult(Activity.RESULT_OK);
			listener.activity.finish();
		}
	}

	FinishActivityRunnable(NdefPushCompleteListener listener) {
		this.listener = listener;
	}
}
