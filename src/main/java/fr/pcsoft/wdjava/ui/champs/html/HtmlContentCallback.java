/*
 * Receives the string result of a script run in the web view and passes it to a callback as a
 * single argument. Content types 1 and 390 are wrapped as an ANSI string built with the UTF-8
 * charset name. Any other type is passed as a plain string.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;

import java.nio.charset.StandardCharsets;

class HtmlContentCallback
		extends JsValueCallback {

	final WDChampEditeurHTML view;

	final int type;

	final WDCallback target;

	@Override
	public void onResult(String result) {
		WDObjet object;
		if ((this.type!=1)&&(this.type!=390)) {
			object=WDCallback.fromString(result);
		}
		else {
			// these content types are returned as a UTF-8 ANSI string
			object=WDCallback.fromObjet(new WDChaineA(result, StandardCharsets.UTF_8.name()));
		}
		this.target.execute(new WDObjet[]{object});
	}

	HtmlContentCallback(WDChampEditeurHTML view, WDWebView javaBridge, int type, WDCallback callback) {
		super(javaBridge);
		this.view=view;
		this.type=type;
		this.target=callback;
	}

	/**
	 * Errors are dropped, so the target callback is never run when the script fails.
	 */
	@Override
	public void onError(String errorDescription) {
	}
}
