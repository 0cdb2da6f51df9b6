/*
 * Handles the result of a JavaScript run for a web view. Results are passed to a script callback
 * as a single string argument; errors are logged and never reach the callback.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
 * Résultat d'un script lancé depuis le WLanguage (voir {@link WDWebView#executeScript}) : la procédure de
 * rappel reçoit la valeur rendue par le script, sous forme de chaîne ; une erreur du script est notée.
 */
class ScriptResultCallback extends JsValueCallback {

	final WDCallback target;

	ScriptResultCallback(WDWebView webView, WDCallback callback) {
		super(webView);
		this.target = callback;
	}

	@Override
	public void onResult(String result) {
		// The result is converted with WDCallback.fromString and passed as the only argument.
		target.execute(new WDObjet[] {WDCallback.fromString(result)});
	}

	@Override
	public void onError(String errorMessage) {
		// On error, the callback is not run; the message only goes to the debug assertion log.
		DebugAssertLog.fail(errorMessage);
	}
}
