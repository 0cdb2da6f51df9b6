/*
 * Walks a page's links through a native iterator handle and turns each entry into a PdfLink. Every
 * native call is made while holding WDPDFium.lock. destroy releases the handle, and hasNext calls
 * destroy itself once it reports no more links, so a plain hasNext/next loop frees the handle
 * without an explicit call.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class PdfLinkIterator implements Iterator<PdfLink> {

	/**
	 * hasNext and destroy treat 0 as an already released handle.
	 */
	private long handle;

	public final void destroy() {
		// The handle is zeroed only after the native destroy returns. If that call throws, the
		// handle keeps its value and the error is just logged.
		if(handle != 0) {
			try {
				synchronized (WDPDFium.lock) {
					WDPDFium.jniLinkIteratorDestroy(handle);
					handle = 0;
				}
			}catch(Throwable t) {
				DebugAssertLog.logException(t);
			}
		}
	}

	public PdfLinkIterator(long pHandle) {
		handle = pHandle;
	}

	@Override
	public boolean hasNext() {
		if(handle != 0) {
			// A native error leaves b false, so the iterator is destroyed and iteration ends
			// instead of throwing.
			boolean b = false;
			try {
				synchronized (WDPDFium.lock) {
					b = WDPDFium.jniLinkIteratorHasNext(handle);
				}
			}catch(Throwable e) {
				DebugAssertLog.logException(e);
			}finally {
				if(!b)
					destroy();
			}
			return b;
		}
		return false;
	}

	/**
	 * Warning text that next logs for an unknown link type.
	 */
	private static final String strings = decrypt(decodeChars(""));
	@Override
	public PdfLink next() {
		// Reads the current entry's rectangle and type, builds the link, then advances the native
		// iterator. Types 0 and 1 become URL links and type 2 becomes a page link with a target
		// position. Any other type logs a warning and yields null. Errors, including the
		// NoSuchElementException raised when advancing fails, are caught and logged, and the link
		// built before the failure is still returned.
		PdfLink link = null;
		try {
			synchronized (WDPDFium.lock) {
				WDGraphicObjects.RectF rc = new WDGraphicObjects.RectF();
				WDPDFium.jniLinkIteratorGetRect(handle, rc);
				int type = WDPDFium.jniLinkIteratorGetType(handle);

				switch(type) {
				case 0 :
				case 1 :
					link = new PdfLink(rc, WDPDFium.jniLinkIteratorGetURL(handle));
					break;
				case 2 :
					WDGraphicObjects.PointF p = new WDGraphicObjects.PointF();
					WDPDFium.jniLinkIteratorGetPosition(handle, p);
					link = new PdfLink(rc, WDPDFium.jniLinkIteratorGetNumPage(handle), p);
					break;
				default :
					DebugAssertLog.warning(strings);
					break;
				}
				try {
					WDPDFium.jniLinkIteratorNext(handle);
				}catch(WDJNIException e) {
					throw new NoSuchElementException();
				}
			}
		} catch (Throwable e) {
			DebugAssertLog.logException(e);
		}
		return link;
	}

	@Override
	public void remove() {

	}

	// Déchiffrement XOR des chaînes de la classe
	private static String decrypt(char[] pDatas) {
		// Same scheme as the other classes' decrypt, with this class's own five XOR values cycling
		// by index modulo 5.
		int i = 0;
		for (int len = pDatas.length; len > i; i++) {
			char c = pDatas[i];
			switch (i % 5) {
			case 0 :
				c ^= 111;
				break;
			case 1 :
				c ^= 102;
				break;
			case 2 :
				c ^= 100;
				break;
			case 3 :
				c ^= 108;
				break;
			default :
				c ^= 117;
				break;
			}
			pDatas[i] = c;
		}
		return new String(pDatas).intern();
	}

	private static char[] decodeChars(String pTxt) {
		char[] ret = pTxt.toCharArray();
		if (ret.length == 1)
			ret[0] ^= 117;
		return ret;
	}
}
