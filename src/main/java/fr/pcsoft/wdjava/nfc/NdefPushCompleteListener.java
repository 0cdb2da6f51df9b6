package fr.pcsoft.wdjava.nfc;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

final class NdefPushCompleteListener
		implements
			NfcAdapter.OnNdefPushCompleteCallback
{
	final WDNFCActivity activity;

	NdefPushCompleteListener(WDNFCActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNdefPushComplete(NfcEvent event) {

		// Envoi effectué, on indique que l'envoi s'est déroulé avec succès.
		activity.runOnUiThread(new FinishActivityRunnable(this));
	}

}
