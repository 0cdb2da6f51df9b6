/*
 * Shows web content in a WDWebView that starts with JavaScript and automatic window opening
 * switched off. setValeur loads the string either as inline HTML or as a URL, adding a prefix when
 * URLUtil rejects it, and __url keeps the last value set. Value and current-URL reads work only on
 * the main thread and return empty strings elsewhere. Force-dark is applied by reflection on
 * Android 10 and later, both at the end of initialisation and on each night-mode change.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.URLUtil;
import android.webkit.WebSettings;

import fr.pcsoft.wdjava.api.WDAPIHTML;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.annotations.LinkedAPI;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

@LinkedAPI(value = WDAPIHTML.class)
public class WDChampHTML extends WDAbstractChampHTML<WDWebView> {

	/**
	 * Returned by getValeurInitiale; cleared on release.
	 */
	private String initialValue = "";

	private static final String[] messages;
	static
	{
		String[] messagesObfusques = new String[] {
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				""

		};
		for (int i = 0; i < messagesObfusques.length; i++) {
			messagesObfusques[i] = decodeString(toCharKey(messagesObfusques[i]));
		}
		messages = messagesObfusques;
	}

	private void applyForceDark(boolean forceDark) {
		// Below Android 10 nothing happens. Otherwise the setter is looked up by name on the
		// WebSettings class at runtime and invoked with 2 for dark or 0 otherwise. Any failure,
		// including an absent method, is logged rather than thrown.
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.ANDROID10)) {
			WebSettings webSetting = webView.getSettings();
			try {
				Method updateForceDarkAllowed = webSetting.getClass()
						.getMethod(messages[7], new Class[]{ int.class });
				updateForceDarkAllowed.invoke(webSetting, forceDark ? 2 : 0);
			} catch (Exception e) {
				DebugAssertLog.logError(messages[6], e);
			}
		}
	}

	@Override
	public void onNightModeChange() {
		super.onNightModeChange();

		applyForceDark(isNightMode());
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getText(messages[10]);
	}

	public WDChampHTML() {
		super();

		WebSettings webSetting=webView.getSettings();
		webSetting.setJavaScriptEnabled(false);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		applyForceDark(isNightMode());
	}

	@Override
	WDWebView createWebView() {
		return new WDWebView(ActivityProvider.getCurrentActivity());
	}

	public void screenToSource(String _html) {
	}

	@Override
	public boolean hasDocument() {
		// True only when a non-empty value has been set.
		return !StringUtils.isEmpty(__url);
	}

	@Override
	protected String getWorkingDirectoryPath() {
		// Only values starting with a fixed prefix map to a directory. The scan starts at index 5
		// and skips consecutive slashes, and the substring keeps exactly one of them. For example,
		// "//a" at index 5 stops the scan at 7, and substring(6) gives "/a". That path is then
		// resolved, normalised and turned into a file path.
		if(!StringUtils.isEmpty(__url) && __url.startsWith(messages[9])) {
			int nIdx=5;
			for( ;nIdx<__url.length();nIdx++) {
				if(__url.charAt(nIdx)!='/') {
					break;
				}
			}
			return FileManager.toFile(FileManager.normalizePath(FileManager.resolvePath(__url.substring(nIdx-1)))).getPath();
		}
		return "";
	}

	@Override
	public void setProp(EWDPropriete _nIdxProp, WDObjet _value) {
		// Id 1 is converted to a string and ends in setValeur through the String overload.
		int _idProprietePositionnee = PropertyIndexMap.indices[_nIdxProp.ordinal()];
		switch (_idProprietePositionnee) {
		case 1:
			setProp(_nIdxProp, _value.getString ());
			break;
		default:
			super.setProp(_nIdxProp, _value);
			break;
		}
	}

	@Override
	public void setProp(EWDPropriete _nIdxProp,String _value) {
		int _idProprietePositionnee = PropertyIndexMap.indices[_nIdxProp.ordinal()];
		switch (_idProprietePositionnee) {
		case 1:
			setValeur(_value);
			break;
		default:
			super.setProp(_nIdxProp, _value);
			break;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete __nIdxProp) {
		int _idProprietePositionnee = PropertyIndexMap.indices[__nIdxProp.ordinal()];
		switch (_idProprietePositionnee) {
		case 1:
			// Id 1 returns the current URL, which is empty off the main thread.
			return new WDChaine(getCurrentUrl());
		default:
			return super.getProp(__nIdxProp);
		}
	}

	@Override
	public void setFenetre(WDFenetre parent) {
		super.setFenetre(parent);
		// The parent window's progress bar is turned on when the field is attached.
		parent.setProgressBarVisible(true);
	}

	@Override
	public void release() {
		super.release();
		initialValue =null;
	}

	@Override
	public WDObjet getValeur() {
		if(!ThreadUtils.isMainThread ()) {
			// Dans un thread, on ne peut pas appeler cette méthode...
			return new WDChaine();
		}

		final String url = webView.getUrl();

		// When the loaded URL starts with a fixed prefix, the page title is returned instead of
		// the URL.
		if (url != null && url.startsWith(messages[0])) {
			return new WDChaine(webView.getTitle());
		}

		return new WDChaine(url);
	}

	@Override
	public void setValeur(String sValeur) {
		// __url is recorded before the early return, so a value set before the window exists is
		// kept without loading anything.
		__url=sValeur;
		if(!isFenetreCree()&& StringUtils.isEmpty(sValeur)) {
			return;
		}
		
		if(sValeur==null || sValeur.equals("")) {
			sValeur=messages[5];
		}

		String sValeurEnMinuscule=sValeur.toLowerCase();

		// Inline HTML is chosen when the lower-cased value starts with either of two prefixes or
		// contains a newline. It is loaded from __url with an empty base URL and the platform
		// default charset.
		if(sValeurEnMinuscule.startsWith(messages[4]) || sValeurEnMinuscule.startsWith(messages[2]) || sValeur.indexOf('\n')>=0) {
			sValeurEnMinuscule=__url;
			webView.loadDataWithBaseURL("", sValeurEnMinuscule, messages[3], Charset.defaultCharset().name(), null);
		} else {
			sValeurEnMinuscule=__url;
			// A value that URLUtil rejects is loaded with a fixed prefix placed in front of it.
			if(!URLUtil.isValidUrl(sValeurEnMinuscule)) {
				sValeurEnMinuscule=messages[1]+sValeur;
			}
			webView.loadUrl(sValeurEnMinuscule);
		}
	}

	private String getCurrentUrl() {
		if( !ThreadUtils.isMainThread ()) {
			return "";
		}
		String sUrl=webView.getUrl();
		// One specific URL, compared case-insensitively, is reported as empty.
		if(messages[8].equalsIgnoreCase(sUrl)) {
			sUrl="";
		}
		return sUrl;
	}

	@Override
	public void setValeur(WDObjet oChaine) {
		// A binary memo is decoded as UTF-8 and then handled like any string value.
		String sHTML=oChaine.isMemoBinaire()?DataConverter.decodeBytes(oChaine.getDonneeBinaire(), StandardCharsets.UTF_8.name()):oChaine.getString();
		setValeur(sHTML);
	}

	@Override
	public WDObjet getValeurInitiale() {
		return new WDChaine(initialValue);
	}

	@Override
	public void setValeurInitiale(WDObjet oValeurInitiale) {
		setValeurInitiale(oValeurInitiale.getString());
	}

	@Override
	public void setValeurInitiale(String sValeurInitiale) {
		// Stores the initial value and loads it straight away.
		initialValue=sValeurInitiale;
		setValeur(sValeurInitiale);
	}

	protected void setParamZoom(boolean bZoom) {
		setAvecZoom(bZoom);
	}

	protected void setParamSecurite(boolean bEnregistrerDansHistorique,boolean bDetecterPhishing) {
		// JavaScript is enabled exactly when the first flag is false; the second flag controls
		// whether scripts may open windows.
		webView.setJavaScriptEnabled(!bEnregistrerDansHistorique);
		webView.setJavaScriptCanOpenWindows(bDetecterPhishing);
	}

	public void setSecuriteHTML(boolean bEnregistrerDansHistorique) {
		webView.setJavaScriptEnabled(!bEnregistrerDansHistorique);
	}

	public WDBooleen getSecuriteHTML() {
		WebSettings webSetting=webView.getSettings();
		// Security counts as on only when both JavaScript and automatic window opening are off.
		return new WDBooleen(!webSetting.getJavaScriptCanOpenWindowsAutomatically() && !webSetting.getJavaScriptEnabled());
	}

	public void setAvecZoom(boolean bZoom) {
		WebSettings webSetting=webView.getSettings();
		// Zoom support and the built-in zoom controls are always switched together.
		if(webSetting != null) {
			webSetting.setSupportZoom(bZoom);
			webSetting.setBuiltInZoomControls(bZoom);
		}
	}

	public WDObjet getAvecZoom() {
		WebSettings webSetting=webView.getSettings();
		// Reads only zoom support, not the controls.
		return new WDBooleen(webSetting.supportZoom());
	}

	/**
	 * Works like the editor field's routine, with its own five XOR values chosen by position
	 * modulo 5.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:key=94;break;
				case 1:key=36;break;
				case 2:key=49;break;
				case 3:key=50;break;
				default:key=89;break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toCharKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length==1) {
			chars[0] = (char) (chars[0] ^ 89);
		}
		return chars;
	}

}
