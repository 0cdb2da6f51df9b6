/*
 * Cleanup listener bound to one native thread context id. When the thread's work completes, it
 * releases that context through WDJNIHelper and then clears WDJNIHelper.threadContext, logging any
 * Exception instead of propagating it.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.thread.CleanupListener;

// Classe interne: fonction liee a la gestion d'un thread JNI
final class ThreadContextReleaser implements CleanupListener {
	private final static String message = decodeString(toCharArrayKey(""));

	/**
	 * Captured at construction, so the same id is released whatever thread runs onComplete.
	 */
	final long contextId;
	
	ThreadContextReleaser(long id) {
		contextId = id;
	}
	
	@Override
	public void onComplete() {
		try {
			WDJNIHelper.jniReleaseThreadContext(contextId);
			// Runs only after the native release succeeds, so if the release throws, the
			// threadContext entry is left in place.
			WDJNIHelper.threadContext.remove();
		} catch (Exception e) {
			DebugAssertLog.logError(message, e);
		}
	}
	
	private static String decodeString(char[] buffer) {
		for (int b = 0, l = buffer.length; l > b; b++) {
			buffer[b] ^= (b%5==0)?111:((b%5==1)?92:((b%5==2)?1:((b%5==3)?35:51)));
		}
		return (new String(buffer)).intern();
	}

	private static char[] toCharArrayKey(String s) {
		char[] buffer = s.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 51;
		}
		return buffer;
	}
}
