/*
 * WebView client for the field's WDWebView: it filters resource loads by file extension, sends
 * some URL prefixes to other activities, lets the field's listener react to link clicks and page
 * changes, reports finished pages back and shows a toast when loading fails. Both URL-loading
 * overloads go through handleUrlScheme.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

class WDWebViewClient extends WebViewClient {

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
			WebResourceRequest request) {
		// type de ressource transmis à la WebView : 4 par défaut, 0 à 3 selon l'extension
		int nResourceType=4;
		final String sUrl=request.getUrl().toString();
		// on analyse l'extension du fichier pour déterminer le type de la ressource
		final String sExtension=MimeTypeMap.getFileExtensionFromUrl(sUrl);
		// URLs without an extension skip the check and load normally; otherwise the extension
		// picks type 0 to 3 from the listed groups, or keeps 4, and shouldLoadResource decides
		// with that type.
		if (StringUtils.isEmpty(sExtension)==false) {
			if ((sExtension.equalsIgnoreCase(strings[6])) ||
					(sExtension.equalsIgnoreCase(strings[2])) ||
					(sExtension.equalsIgnoreCase(strings[5])) ||
					(sExtension.equalsIgnoreCase(strings[1])) || sExtension.equalsIgnoreCase(strings[3]) || sExtension.equalsIgnoreCase(strings[9]))
				nResourceType=0;
			else if ((sExtension.equalsIgnoreCase(strings[7])) || (sExtension.equalsIgnoreCase(strings[0])))
				nResourceType=1;
			else if (sExtension.equalsIgnoreCase(strings[4]))
				nResourceType=2;
			else if (sExtension.equalsIgnoreCase(strings[8]))
				nResourceType=3;
			// An empty response blocks the resource, while super's result lets the WebView load
			// it.
			if (webView.shouldLoadResource(sUrl,nResourceType)==false)
				return new WebResourceResponse("","",null);
		}
		return super.shouldInterceptRequest(view,request);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Handles schemes only below Nougat; from Nougat on the WebResourceRequest overload
		// receives navigations, so this one defers to super.
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.NOUGAT)==false) {
			if (handleUrlScheme(url)==false)
				return super.shouldOverrideUrlLoading(view, url);
			else
				return true;
		}
		else
			return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		final String sUrl=((request!=null)?request.getUrl().toString():"");
		// Only a link followed with a user gesture reaches onLinkClick; when it returns true the
		// navigation is consumed and scheme handling is skipped.
		if ((request!=null) && request.hasGesture() && (webView.listener!=null) && webView.listener.onLinkClick(sUrl))
			return true;
		else if (handleUrlScheme(sUrl)==false)
			return super.shouldOverrideUrlLoading(view, request);
		else
			return true;
	}

	/**
	 * Returns true when the URL was handled outside the WebView, which makes both callers cancel
	 * the navigation.
	 */
	private boolean handleUrlScheme(final String sUrl) {
		final boolean bResult;
		try {
			// The first prefix starts an activity with its own action and the URL; four other
			// prefixes share a second action, with the URL set as data.
			if (sUrl.startsWith(strings[12])) {
				ActivityProvider.startActivity(new Intent(strings[17],
						Uri.parse(sUrl)),null);
 				bResult=true;
			} else if (sUrl.startsWith(strings[11]) || sUrl.startsWith(strings[14]) || sUrl.startsWith(strings[18]) || sUrl.startsWith(strings[15])) {
				Intent message=new Intent(strings[16]);
				message.setData(Uri.parse(sUrl));
				ActivityProvider.startActivity(message, null);
				bResult=true;
			} else {
				// on notifie l'application
				bResult=(webView.listener!=null) && (webView.listener.onPageChanged(sUrl)==false);
			}
		} catch (final ActivityNotFoundException e) {
			// With no activity for the intent, the error is logged and false lets the WebView load
			// the URL itself.
			DebugAssertLog.logError(strings[13], e);
			return false;
		}
		return bResult;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		// Only the WDWebView this client was built for is notified.
		if (view==webView) {
			webView.notifyPageLoaded(url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Toast mToast=Toast.makeText(AppManager.getInstance().getContext(), MessageFormatter.format(strings[10], failingUrl, String.valueOf(failingUrl), description), Toast.LENGTH_SHORT);
		if (mToast!=null)
			mToast.show();
	}

	WDWebViewClient(final WDWebView webview) {
		webView=webview;
	}

	final WDWebView webView;

	private static final String[] strings = {
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
			decryptChars(toCharBuffer("")),
		};

	private static String decryptChars(final char[] chars) {
		final int nLen=chars.length;
		for (int i=0;i < nLen;i++) {
			final char c0=chars[i];
			final char c1;
			switch (i%5) {
				case 0: c1='n';
					break;
				case 1: c1='K';
					break;
				case 2: c1='A';
					break;
				case 3: c1='3';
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
