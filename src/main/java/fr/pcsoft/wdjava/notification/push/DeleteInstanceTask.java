/*
 * Deletes the Firebase instance ID on a background thread. It then passes WDNotifPushManager an
 * empty string on success, or the IOException's message on failure.
 */
package fr.pcsoft.wdjava.notification.push;

import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

final class DeleteInstanceTask extends AsyncTask<Void,Void,String> {

	@Override
	protected void onPostExecute(String erreur_p) {
		WDNotifPushManager.notifyCallback(erreur_p);
	}

	@Override
	protected String doInBackground(Void... param_p) {
		String wdResult_l = "";
		try {
			FirebaseInstanceId.getInstance().deleteInstanceId();
		} catch (IOException iOException_l) {
			wdResult_l = iOException_l.getMessage();
		}
		return wdResult_l;
	}
}
