/*
 * Runs a fixed script in the web view once the web view reports that a visual state request is
 * complete. The request id is stored at construction. onComplete compares that id with the
 * reference it receives, so completions for any other request are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.WebView;

import fr.pcsoft.wdjava.core.CallbackSource;

class VisualStateCompleteListener
		extends WebView.VisualStateCallback {

	private static final String SCRIPT=decryptChars(toCharArrayXor(""));

	final WDAbstractChampHTML champ;

	final long requestId;

	final WDWebView descriptor;

	@Override
	public void onComplete(long reference) {
		// only the latest visual state request is handled
		if (reference==this.requestId) {
			// No callback source is given, so nothing here receives the script's result.
			this.descriptor.executeScript(SCRIPT, (CallbackSource)null);
		}
	}

	VisualStateCompleteListener(WDAbstractChampHTML host, long reference, WDWebView handle) {
		super();
		this.champ=host;
		this.requestId=reference;
		this.descriptor=handle;
	}

	private static String decryptChars(char[] data) {
		for (int index=0, total=data.length;total>index;index++) {
			// Each char is XORed with one of five keys picked by its index modulo 5.
			data[index]^=( char )((index%5)!=0 ? ((index%5)!=1 ? ((index%5)!=2 ? ((index%5)!=3 ? 36 : 33) : 122) : 6) : 13);
		}
		return new String(data).intern();
	}

	private static char[] toCharArrayXor(String data) {
		char[] result=data.toCharArray();
		if (result.length==1) {
			result[0]^=( char )36;
		}
		return result;
	}
}
