/*
 * Runnable that destroys the held WebView when run, so the call can be posted to the thread the
 * caller chooses.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.WebView;

class WebViewDestroyer implements Runnable {
	final WDAbstractChampHTML champ;
	final WebView webView;

	@Override
	public void run() {
		webView.destroy();
	}

	WebViewDestroyer(final WDAbstractChampHTML champhtml, final WebView webview) {
		champ=champhtml;
		webView=webview;
	}
}
