/*
 * Wraps a native search iterator handle: every native call is made under WDPDFium.lock, and a
 * handle of 0 marks the search as closed. next advances the iterator and then reads through
 * current, which checks isFinished first. Failures are logged and make isFinished report true; a
 * failure in next also closes the iterator.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Recherche de texte en cours dans un document PDF : itérateur natif (PDFium) dont la position courante est une
 * occurrence trouvée, tant que la recherche n'est pas terminée. Une erreur native termine la recherche.
 */
final class TextSearch {

	/**
	 * Native handle; close resets it to 0 so that the iterator is destroyed only once.
	 */
	private long iterator;

	TextSearch(long iterator) {
		this.iterator = iterator;
	}

	/** Vrai quand il n'y a plus d'occurrence (ou que la recherche a été fermée). */
	boolean isFinished() {
		synchronized (WDPDFium.lock) {
			try {
				return iterator == 0 || !WDPDFium.jniSearchIteratorHasNext(iterator);
			} catch (WDJNIException e) {
				DebugAssertLog.logException(e);
				return true;
			}
		}
	}

	/** Occurrence courante : page, index du premier caractère, nombre de caractères ; null si terminé. */
	PdfSearchResult current() {
		if (isFinished()) {
			return null;
		}
		synchronized (WDPDFium.lock) {
			try {
				return new PdfSearchResult(WDPDFium.jniSearchIteratorGetPageIndex(iterator), WDPDFium.jniSearchIteratorGetFirstCharIndex(iterator),
						WDPDFium.jniSearchIteratorGetCharCount(iterator));
			} catch (WDJNIException e) {
				DebugAssertLog.logException(e);
				return null;
			}
		}
	}

	/** Passe à l'occurrence suivante et la retourne ; null si terminé. */
	PdfSearchResult next() {
		synchronized (WDPDFium.lock) {
			if (iterator == 0) {
				return null;
			}
			try {
				WDPDFium.jniSearchIteratorNext(iterator);
			} catch (WDJNIException e) {
				DebugAssertLog.logException(e);
				// close can be called while the lock is held because Java monitors are reentrant
				// for the thread that holds them.
				close();
				return null;
			}
		}
		// current is called after the lock is released and takes the lock again for its own reads.
		return current();
	}

	/** Libère l'itérateur natif. */
	void close() {
		synchronized (WDPDFium.lock) {
			if (iterator != 0) {
				try {
					WDPDFium.jniSearchIteratorDestroy(iterator);
				} catch (WDJNIException e) {
					DebugAssertLog.logException(e);
				}
				iterator = 0;
			}
		}
	}

	void release() {
		close();
	}
}
