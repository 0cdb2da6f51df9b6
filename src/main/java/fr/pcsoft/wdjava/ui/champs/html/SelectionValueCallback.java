/*
 * Delivers the editor selection, read from the WebView as JSON, to a WDCallback as a
 * WDEdtHTMLSelection, or as an error object when the script failed.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.poo.WDErrorObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class SelectionValueCallback extends JsValueCallback {
	final WDCallback callback;
	final WDChampEditeurHTML editor;

	@Override
	public void onResult(String data) {
		DebugAssertLog.assertNotEmptyString(data, logTag);
		// When data is empty the assertion fires and the callback is not run at all, unlike on the
		// error path.
		if (StringUtils.isEmpty(data)==false)
			callback.execute(new WDObjet[]{WDEdtHTMLSelection.fromJsonString(data)});
	}

	@Override
	public void onError(String errorMessage) {
		// The error is first signalled in the current call context; the callback still runs
		// afterwards, receiving a WDErrorObjet that wraps an empty selection and a CoreException
		// with the same message, so the caller always gets a value.
		WDErreurManager.signalerErreurContexte(WDAppelContexte.getContexte(), errorMessage);
		callback.execute(new WDObjet[]{new WDErrorObjet(new WDEdtHTMLSelection(),new CoreException(errorMessage))});
	}

	SelectionValueCallback(WDChampEditeurHTML champ, WDWebView webview, WDCallback pcode) {
		super(webview);
		editor=champ;
		callback=pcode;
	}

	private static final String logTag;

	static {
		logTag=decryptChars(toCharBuffer(""));
	}

	private static String decryptChars(final char[] chars) {
		final int nLen=chars.length;
		for (int i=0;i < nLen;i++) {
			final char c0=chars[i];
			final char c1;
			switch (i%5) {
				case 0: c1='.';
					break;
				case 1: c1='^';
					break;
				case 2: c1='&';
					break;
				case 3: c1='b';
					break;
				default: c1=24;
			}
			chars[i]=(char)(c0^c1);
		}
		return new String(chars).intern();
	}

	private static char[] toCharBuffer(final String s0) {
		final char[] chars=s0.toCharArray();
		if (chars.length == 1) {
			chars[0]^=(char)24;
		}
		return chars;
	}
}
