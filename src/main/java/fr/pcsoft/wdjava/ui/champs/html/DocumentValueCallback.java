/*
 * Turns the string a WebView script returns into an HTML document object and hands it to a
 * WDCallback. JsValueCallback first strips quotes and unescapes the value, then onResult builds
 * the document, falling back to an empty one when the string is empty or native loading fails, so
 * the callback always receives exactly one document.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.html.WDHTMLDocument;
import fr.pcsoft.wdjava.jni.WDJNIException;

class DocumentValueCallback extends JsValueCallback {
	final WDCallback callback;
	final WDChampEditeurHTML editor;

	@Override
	public void onResult(String data) {
		// Every branch below assigns html before the callback runs, so the callback is never given
		// null.
		WDHTMLDocument html=null;
		if (StringUtils.isEmpty(data))
			html=new WDHTMLDocument();
		else {
			try {
				html=new WDHTMLDocument(WDHTMLDocument.loadDocument(data, 1));
			} catch (WDJNIException e) {
				// A WDJNIException from loadDocument is logged and replaced by an empty document
				// instead of escaping from the WebView callback.
				DebugAssertLog.logError(logTag,e);
				html=new WDHTMLDocument();
			}
		}
		callback.execute(new WDObjet[]{html});
	}

	@Override
	public void onError(String errorMessage) {

	}

	DocumentValueCallback(WDChampEditeurHTML editeur, final WDWebView webview, WDCallback rappel) {
		super(webview);
		editor=editeur;
		callback=rappel;
	}

	private static final String logTag=decryptChars(toCharBuffer(""));

	private static String decryptChars(final char[] chars) {
		final int nLen=chars.length;
		for (int i=0;i < nLen;i++) {
			final char c0=chars[i];
			final char c1;
			switch (i%5) {
				case 0: c1='w';
					break;
				case 1: c1='\f';
					break;
				case 2: c1='-';
					break;
				case 3: c1='0';
					break;
				default: c1='h';
			}
			chars[i]=(char)(c0^c1);
		}
		return new String(chars).intern();
	}

	private static char[] toCharBuffer(final String s0) {
		final char[] chars=s0.toCharArray();
		if (chars.length == 1) {
			chars[0]^=(char)104;
		}
		return chars;
	}
}
