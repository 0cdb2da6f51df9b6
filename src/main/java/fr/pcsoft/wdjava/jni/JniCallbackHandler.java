/*
 * Application listener that, on release, frees the JNI context of the current thread and then
 * unloads the native library. It also forwards library loading and numeric events to WDJNIHelper.
 * Failures are logged through DebugAssertLog with an entry of the messages table instead of being
 * thrown.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

// Ecouteur d'application: libere le contexte JNI et decharge la librairie native
final class JniCallbackHandler extends ApplicationListener {
	private static final String[] messages = {
		decodeString(toCharArrayKey("")),
		decodeString(toCharArrayKey("")),
		decodeString(toCharArrayKey(""))
	};

	JniCallbackHandler() {
	}

	@Override
	public void onRelease() {
		// The outer catch covers a missing native symbol in either call, and the inner catch lets
		// jniUnload still run when releasing the context throws an Exception.
		try {
			try {
				WDJNIHelper.jniReleaseThreadContext(WDJNIHelper.getThreadContextId());
			} catch (Exception e) {
				DebugAssertLog.logError(messages[1],e);
			}
			WDJNIHelper.jniUnload();
		} catch (UnsatisfiedLinkError e) {
			DebugAssertLog.logError(messages[2],(Throwable) null);
		}
	}

	/**
	 * A WDJNIException is only logged with messages[0], so the caller gets no sign that loading
	 * failed.
	 */
	public void loadLibrary(String path) {
		try {
			WDJNIHelper.loadLibrary(path);
		} catch (WDJNIException e) {
			DebugAssertLog.logError(messages[0],e);
		}
	}

	public void dispatch(int event) {
		WDJNIHelper.handleEvent(event);
	}

	private static String decodeString(char[] buffer) {
		for (int b = 0, l = buffer.length; l > b; b++) {
			buffer[b] ^= (b % 5 == 0) ? 98 : ((b % 5 == 1) ? 81 : ((b % 5 == 2) ? 11 : ((b % 5 == 3) ? 99 : 55)));
		}
		// Interning makes equal decoded texts share one String instance.
		return (new String(buffer)).intern();
	}

	private static char[] toCharArrayKey(String s) {
		char[] buffer = s.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 55;
		}
		return buffer;
	}
}
