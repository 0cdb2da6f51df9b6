/*
 * Handles the one broadcast that ends an NfcReadTask and turns its result code into a tag or an
 * NfcException on that task. Code -1 carries a tag extra. Codes 0 and 1 build errors from
 * formatted messages, with 0 using code -10. Code 2 copies a message and a code from the intent.
 * In every case the finally block unregisters the receiver and calls dispatch, so only one
 * broadcast is handled.
 */
package fr.pcsoft.wdjava.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class NfcResultReceiver extends BroadcastReceiver {
	final NfcReadTask readTask;

	static private final String[] strings = {
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare(""))
	};

	/**
	 * 
	 * @param readTask
	 */
	NfcResultReceiver(NfcReadTask readTask) {
		super();
		this.readTask = readTask;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context arg0,Intent arg1) {
		
		try {
			int resultat = arg1.getIntExtra(strings[2],0);
			// A missing result extra reads as 0 and is reported as the -10 failure. A value
			// outside -1..2 sets nothing before dispatch.
			switch(resultat) {
				case -1 :
					WDNFCManager.TagNFC tag;
					tag = arg1.getParcelableExtra(strings[1]);
					NfcReadTask.deliverTag(readTask,tag);
					break;
				case 0 :
					NfcReadTask.reportFailure(readTask,new NfcException(MessageFormatter.format(strings[0],new String[0]),-10));
					break;
				case 1 :
					NfcReadTask.reportException(readTask,new NfcException(MessageFormatter.format(strings[4],new String[0])));
					break;
				case 2 :
					NfcReadTask.reportError(readTask,new NfcException(arg1.getStringExtra(strings[3]),arg1.getIntExtra(strings[5],0)));
					break;
			}
		} finally {
			readTask.activity.unregisterReceiver(this);
			readTask.dispatch();
		}
	}

	/**
	 * Décodage des chaînes.
	 */
	static private String decode(char[] chars) {
		int length = chars.length;
		for(int i = 0;length>i;i++) {
			char c = chars[i];
			int mod = i%5;
			chars[i] = (char)(c^(mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 101 : 4 : 123 : 77 : 36));
		}
		return new String(chars).intern();
	}

	static private char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if(chars.length==1) {
			chars[0] ^= 0x65;
		}
		return chars;
	}
}
