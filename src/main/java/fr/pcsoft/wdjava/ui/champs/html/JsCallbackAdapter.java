/*
 * Turns a script result that lists integer codes into one callback run per code. The result string
 * is split and each item is parsed. A non-negative code j is passed as
 * DataConverter.toOneBased(j), and a negative code is passed as 0. Script errors are only written
 * to the debug assertion log.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class JsCallbackAdapter
		extends JsValueCallback {

	/**
	 * Prefix put before every error description sent to the debug assertion log.
	 */
	private static final String MESSAGE_PREFIX=decryptChars(toCharArrayXor(""));

	final WDChampEditeurHTML view;

	final WDCallback target;

	@Override
	public void onError(String errorDescription) {
		// Only logs the failure; the target callback is not run.
		DebugAssertLog.fail(MESSAGE_PREFIX+errorDescription);
	}

	@Override
	public void onResult(String result) {
		int value;
		// A null or empty result runs the callback no times.
		if (!StringUtils.isEmpty(result)) {
			String[] items=StringUtils.split(result);
			int length=items.length;
			for (int i=0; length > i; i++) {
				int j = DataConverter.parseInt(items[i]);
				// a negative code is passed on as 0
				value = j>=0 ? DataConverter.toOneBased(j) : 0;
				this.target.execute(new WDObjet[]{WDCallback.fromInt(value)});
			}
		}
	}

	JsCallbackAdapter(final WDChampEditeurHTML view, WDWebView javaBridge, WDCallback callback) {
		super(javaBridge);
		this.view=view;
		this.target=callback;
	}

	private static String decryptChars(char[] data) {
		for (int i=0, length=data.length;length>i;i++) {
			// Each char is XORed with one of five keys chosen by its index modulo 5, so the key
			// pattern repeats every five chars.
			data[i]^=( char )((i%5)!=0 ? ((i%5)!=1 ? ((i%5)!=2 ? ((i%5)!=3 ? 0x42 : 0xa) : 0x5a) : 0x69) : 0x15);
		}
		return new String(data).intern();
	}

	private static char[] toCharArrayXor(String data) {
		char[] result=data.toCharArray();
		if (result.length==1) {
			result[0]^=( char )0x42;
		}
		return result;
	}
}
