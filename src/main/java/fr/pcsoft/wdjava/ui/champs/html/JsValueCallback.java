/*
 * Base for WebView script result handlers: onReceiveValue sends each result to either onError or
 * onResult.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.ValueCallback;

import fr.pcsoft.wdjava.core.utils.StringUtils;

public abstract class JsValueCallback implements ValueCallback<String> {
	@Override
	public final void onReceiveValue(String value) {
		// A non-empty pending script message from the WDWebView means the call failed; the value
		// is then ignored and onError gets that message.
		final String errorMessage=webView.getPendingScript();
		if (StringUtils.isEmpty(errorMessage)==false) {
			onError(errorMessage);
		} else {
			// Strips one pair of surrounding quotes before unescaping, so a quoted abc becomes
			// abc; a lone quote has length 1 and is kept.
			if (StringUtils.isEmpty(value)==false && value.startsWith("\"") && value.endsWith("\"") && value.length()>=2)
				value=value.substring(1,value.length()-1);
			onResult(WDWebView.unescapeJs(value));
		}
	}

	private WDWebView webView;

	public JsValueCallback(final WDWebView webview) {
		webView=webview;
	}

	public abstract void onResult(final String data);
	public abstract void onError(final String errorMessage);
}
