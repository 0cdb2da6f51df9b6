package fr.pcsoft.wdjava.nfc;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

final class NdefMessageProvider
		implements
			NfcAdapter.CreateNdefMessageCallback
{

	final TagNFC tag;
	final WDNFCActivity activity;

	NdefMessageProvider(WDNFCActivity activity, TagNFC tag) {
		this.activity = activity;
		this.tag = tag;
	}
	
	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		
		// On indique à l'utilisateur que le transfert NFC est en cours.
		activity.runOnUiThread(new ShowMessageRunnable(this));
		// On renvoie le message NDEF à transmettre.
		return tag.toNdefMessage();
	}
	
}
