package fr.pcsoft.wdjava.nfc;

import android.nfc.NfcAdapter;

/**
 * Enregistre les callbacks de push NDEF sur l'adaptateur NFC.
 */
public class NfcPushHelper extends WDNFCManager {

	/**
	 * 
	 * @param adaptater {@link NfcAdapter}
	 * @param tag {@link TagNFC}
	 * @param parent {@link WDNFCActivity}
	 */
	static public final void setPushCallbacks(NfcAdapter adaptater,TagNFC tag,WDNFCActivity parent) {
		adaptater.setOnNdefPushCompleteCallback(new NdefPushCompleteListener(parent),parent);
		adaptater.setNdefPushMessageCallback(new NdefMessageProvider(parent,tag),parent);
	}

}
