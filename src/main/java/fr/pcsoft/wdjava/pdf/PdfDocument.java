/*
 * Wraps a native PDF document handle from WDPDFium and caches the page count, which is read once
 * at construction. close releases the native document at most once and zeroes the handle; isClosed
 * and isReleased both report a zero handle. Errors from the native close are logged, not thrown.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.jni.WDJNIException;

public class PdfDocument {
	private static final String logTag = decrypt(toCharsForDecrypt(""));
	private long handle;
	private int pageCount;

	/**
	 * Throws when the native page-count query fails, so no instance is built for an unusable
	 * handle.
	 */
	PdfDocument(long handle) throws WDJNIException {
		this.handle = handle;
		this.pageCount = WDPDFium.getPageCount(this.handle);
	}

	public final void close() {
		long handle = this.handle;
		// Only positive handles are closed. The handle is zeroed even when the native close fails,
		// so a second call does nothing.
		if (handle > 0L) {
			try {
				WDPDFium.closeDocument(handle);
			} catch (WDJNIException ex) {
				DebugAssertLog.logError(logTag, ex);
			}

			this.handle = 0L;
		}

	}

	public final boolean isClosed() {
		return this.handle == 0L;
	}

	public final long getHandle() {
		return this.handle;
	}

	public final int getPageCount() {
		return this.pageCount;
	}

	public final boolean isReleased() {
		return this.handle == 0L;
	}

	private static String decrypt(char[] chars) {
		int equalsLen = chars.length;

		for (int i = 0; equalsLen > i; ++i) {
			char xorKey;
			switch (i % 5) {
				case 0:
					xorKey = 111;
					break;
				case 1:
					xorKey = 72;
					break;
				case 2:
					xorKey = 94;
					break;
				case 3:
					xorKey = 63;
					break;
				default:
					xorKey = 26;
			}

			chars[i] = (char) (chars[i] ^ xorKey);
		}

		return (new String(chars)).intern();
	}

	private static char[] toCharsForDecrypt(String str) {
		char[] chars = str.toCharArray();
		return 1 == chars.length ? new char[]{(char) (chars[0] ^ 26)} : chars;
	}
}
