/*
 * Receives the editor selection as JSON from the WebView, parses it into a WDEdtHTMLSelection and
 * passes it to the editor through appelPCode with the value 288.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class SelectionPCodeCallback extends JsValueCallback {
	final WDChampEditeurHTML editor;

	@Override
	public void onResult(final String data) {
		// An empty result trips the debug assertion, and then neither the parse nor appelPCode
		// runs.
		DebugAssertLog.assertNotEmptyString(data, messages[0]);
		if (StringUtils.isEmpty(data)==false) {
			final WDEdtHTMLSelection selection=WDEdtHTMLSelection.fromJsonString(data);
			editor.appelPCode(288, selection);
		}
	}

	@Override
	public void onError(String errorMessage) {
		// A script error is only reported as a debug failure; the editor code is not called.
		DebugAssertLog.fail(messages[1]);
	}

	SelectionPCodeCallback(WDChampEditeurHTML editeur, WDWebView webview) {
		super(webview);
		editor=editeur;
	}

	private static final String[] messages = {decryptChars(toCharBuffer(""))
			,decryptChars(toCharBuffer(""))
		};

	private static String decryptChars(final char[] chars) {
		final int nLen=chars.length;
		for (int i=0;i < nLen;i++) {
			final char c0=chars[i];
			final char c1;
			switch (i%5) {
				case 0: c1='9';
					break;
				case 1: c1='g';
					break;
				case 2: c1='-';
					break;
				case 3: c1='\026';
					break;
				default: c1='@';
			}
			chars[i]=(char)(c0^c1);
		}
		return new String(chars).intern();
	}

	private static char[] toCharBuffer(final String s0) {
		final char[] chars=s0.toCharArray();
		if (chars.length == 1) {
			chars[0]^=(char)64;
		}
		return chars;
	}
}
