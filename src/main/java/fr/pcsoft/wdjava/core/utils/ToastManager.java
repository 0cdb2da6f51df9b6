/*
 * Shows and hides one message view held in a static field. The view is created by reflection from
 * a class name on first use or after it was destroyed. show2 and hide2 act at once on the main
 * thread and otherwise post a task to it through UiThreadDispatcher.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.utils.Hourglass;

public class ToastManager {
	private static final String[] strings = {decodeChars(toXorChars("")),
			decodeChars(toXorChars(""))};
	private static Hourglass view = null;

	public static final synchronized void show2(final String message) {
		if (!UiThreadDispatcher.isMainThread()) {
			UiThreadDispatcher.runOnUiThread(new MessageTask(message));
		} else {
			getView().show(message, 1);
		}
	}

	public static final synchronized boolean isShown() {
		// No view is created here; without one the answer is false.
		if (view != null) {
			return view.isShown();
		}
		return false;
	}

	public static synchronized Hourglass getView() {
		try {
			if (view == null || view.isDestroyed()) {
				try {
					view = (Hourglass) Class.forName(strings[0]).newInstance();
				} catch (final Exception e) {
					// On failure the error is logged and view keeps its previous value, null or
					// the destroyed instance, and that is what the caller gets.
					DebugAssertLog.logError(strings[1], e);
				}
			}
		} catch (final Exception exception) {
			throw exception;
		}
		return view;
	}

	public static final synchronized void hide2() {
		if (!UiThreadDispatcher.isMainThread()) {
			UiThreadDispatcher.runOnUiThread(new HideMessageTask());
		} else {
			getView().hide();
		}
	}

	// XOR-decodes an obfuscated string with a five-value key
	private static String decodeChars(final char[] value) {
		final int length = value.length;
		for (int i = 0; length > i; i++) {
			final char c = value[i];
			value[i] = (char) (c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 125 : 38 : 85 : 36 : 123));
		}
		return new String(value).intern();
	}

	private static char[] toXorChars(final String value) {
		final char[] t = value.toCharArray();
		if (t.length == 1) {
			t[0] = (char) (t[0] ^ (char) 125);
		}
		return t;
	}
}
