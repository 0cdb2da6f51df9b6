/*
 * Static bridge between Java and a native PDF library, which it addresses through long handles for
 * documents, pages and iterators. Each public wrapper allocates any output holder, enters the
 * shared lock and calls its private native method. It turns an UnsatisfiedLinkError into a
 * WDJNIException carrying one entry of messages, while a WDJNIException thrown by the native code
 * passes through unchanged. Documents come from a byte buffer or a path, pages are loaded by index
 * from a document handle, and each kind is released by its own close call. Search, link and
 * text-rectangle iterators are returned wrapped in Java objects, and their stepping and destroy
 * natives are package-visible and not guarded by this class.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public final class WDPDFium
{
	/**
	 * Each of the 19 entries is used by exactly one wrapper as its link-failure message, for
	 * example index 4 for openDocumentFromBuffer and 18 for getTextAt.
	 */
	private
	static final String[] messages = {
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask("")),
		decode(unmask(""))};

	/**
	 * Objet utilisé pour la synchronisation des accès CPP.
	 */
	static final Object lock = new Object();

	/**
	 * Returns the native handle of a document read from the given bytes and opened with the given
	 * password.
	 */
	public static long openDocumentFromBuffer(byte[] pDocData,
	                                          String password)
			throws WDJNIException
	{
		try {
			// The lock serialises every wrapped native call, so through these methods only one
			// thread at a time enters the native library.
			synchronized(lock) {
			    return jniOpenDocumentFromBuffer(pDocData,password);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			// UnsatisfiedLinkError is an Error, so without this catch a missing native library or
			// method would escape callers that only handle WDJNIException.
			throw new WDJNIException(messages[4],e);
		}
	}

	/**
	 * Starts a search in a document and returns a TextSearch built on the native iterator handle;
	 * flags, start index and count are passed through unchanged.
	 */
	public static TextSearch startSearch(
                long pDocument,
				String findWhat,
				int flags,
				int startIndex,
				int count)
			throws WDJNIException
	{
		try {
			synchronized(lock) {
                // The TextSearch is built while the lock is still held, so the new handle is
                // wrapped before another wrapped native call can run.
                return new TextSearch(jniStartSearch(pDocument, findWhat, flags, startIndex, count));
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[11],e);
		}
	}
	/**
	 * Same as openDocumentFromBuffer, except that the native side reads the file at path.
	 */
	public static long openDocumentFromPath(
			String path,
			String password)
		throws WDJNIException
	{
		try {
			synchronized(lock) {
				return jniOpenDocumentFromPath(path, password);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[10],e);
		}
	}


	/**
	 * Retourne un itérateur sur les liens du PDF.
	 *
	 * @param pDocument handle du document PDF
	 * @return itérateur
	 * @throws WDJNIException
	 */
	public static PdfLinkIterator getLinkIterator(long pDocument)
			throws WDJNIException
	{
		try {
			synchronized(lock) {
                // Returns a PdfLinkIterator around a new native link iterator for the document.
                return new PdfLinkIterator(jniGetLinkIterator(pDocument));
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[3],e);
		}
	}


    /**
     * Writes the orientation value of a loaded page exactly as given.
     */
    public static void setPageOrientation(long pPage, int orientation)
            throws WDJNIException
    {
        try {
            synchronized(lock) {
                jniSetPageOrientation(pPage, orientation);
            }
        }
        catch( UnsatisfiedLinkError e)
        {
            throw new WDJNIException(messages[2],e);
        }
    }

	/**
	 * Ferme le document et libère ses ressources
	 *
	 * @param pDocument handle du document PDF
	 * @throws WDJNIException
	 */
	public static void closeDocument(long pDocument)
			throws WDJNIException
	{
		// The handle is passed to native code as is; nothing here checks for zero or for a handle
		// already closed.
		try {
			synchronized(lock) {
				jniCloseDocument(pDocument);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[8],e);
		}
	}

	/**
	 * Retourne le texte à la position spécifiée.
	 *
	 * @param pPage
	 * @param index index le l'élément texte
	 * @param length nombre de caractères
	 * @return le texte
	 * @throws WDJNIException
	 */
	public static String getTextAt(long pPage, int index, int length)
		throws WDJNIException
	{
		// Returns length characters starting at character index index of the page, as read by the
		// native side.
		try {
			synchronized(lock) {
				return jniGetTextAt(pPage, index, length);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[18],e);
		}
	}

	public static int getCharAtPosition(long pPage, float x, float y, float w, float h)
			throws WDJNIException
	{
		try {
			synchronized(lock) {
				// Returns the character index the native side finds for the given position and
				// size values on the page.
				return jniGetCharAtPosition(pPage, x, y, w, h);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[9],e);
		}
	}


	/**
	 * Retourne la zone du caractère présent à cet index.
	 *
	 * @param pPage le pointeur sur la page
	 * @param index index de l'élément texte
	 * @return la boite
	 * @throws WDJNIException
	 */
	public static WDGraphicObjects.RectF getCharRect(long pPage, int index, int unused)
			throws WDJNIException
	{
		// The third parameter is ignored; only the page handle and the character index reach the
		// native call.
		try
		{
			// The rectangle is allocated outside the lock, filled in place by the native call and
			// then returned.
			WDGraphicObjects.RectF boite = new WDGraphicObjects.RectF();

			synchronized (lock)
			{
				jniGetCharRect(pPage, index, boite);
			    return boite;
			}
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[0], e);
		}
	}

	public static WDGraphicObjects.TextBlock getWordBlock(long pPage, int index)
			throws WDJNIException
	{
		try
		{
			// A new TextBlock is filled natively for the word at character index index and
			// returned.
			WDGraphicObjects.TextBlock block = new WDGraphicObjects.TextBlock();

			synchronized (lock)
			{
				jniGetWordBlock(pPage, index, block);
			    return block;
			}
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[1], e);
		}
	}

	public static int getCharCount(long pPage)
			throws WDJNIException
	{
		try {
			synchronized(lock) {
				// Number of characters on the loaded page, as reported by the native side.
				return jniGetCharCount(pPage);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[12],e);
		}
	}

	/**
	 * Retourne un itérateur sur les zones du texte spécifié.
	 *
	 * @param pPage
	 * @param startIndex index de début
	 * @param count nombre de caractères
	 * @return l'itérateur
	 * @throws WDJNIException
	 */
	public static TextRectIterator getTextRectIterator(long pPage, int startIndex, int count)
			throws WDJNIException
	{
		try
		{
			synchronized (lock)
			{
                // Wraps the native iterator over the rectangles that cover count characters
                // starting at startIndex.
                return new TextRectIterator(jniGetTextRectIterator(pPage, startIndex, count));
			}
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[7], e);
		}
	}

	/**
	 * Like getWordBlock, except that the native argument is a line index rather than a character
	 * index.
	 */
	public static WDGraphicObjects.TextBlock getLineBlock(long pPage, int index)
			throws WDJNIException
	{
		try
		{
			WDGraphicObjects.TextBlock block = new WDGraphicObjects.TextBlock();

			synchronized (lock)
			{
				jniGetLineBlock(pPage, index, block);
			    return block;
			}
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[15], e);
		}
	}

	/**
	 * Draws the page into the given Android bitmap; the start offsets and the size are handed to
	 * the native renderer unchanged.
	 */
	public static void renderPageBitmap(long pPage, Bitmap bitmap, int startX, int startY, int dcWidth,
			int dcHeight) throws WDJNIException
	{
		try {
			synchronized(lock) {
				jniRenderPageBitmap(pPage, bitmap, startX, startY, dcWidth, dcHeight);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[14],e);
		}
	}

	public static int getPageCount(long pDocument)
			throws WDJNIException
	{
		try {
			synchronized(lock) {
				// Number of pages of an open document.
				return jniGetPageCount(pDocument);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[5],e);
		}
	}

    public static int getPageOrientation(long pPage)
            throws WDJNIException
    {
        try {
            synchronized(lock) {
                // Reads back the orientation value of a loaded page.
                return jniGetPageOrientation(pPage);
            }
        }
        catch( UnsatisfiedLinkError e)
        {
            throw new WDJNIException(messages[17],e);
        }
    }

	/**
	 * Releases a page handle obtained from loadPage; like closeDocument, it does no check on the
	 * handle.
	 */
	public static void closePage(long pPage)
			throws WDJNIException
	{
		try {
			synchronized(lock) {
				jniClosePage(pPage);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[13],e);
		}
	}


	public static WDGraphicObjects.Size getPageSizeByIndex(long pDocument, int pageIndex)
			throws WDJNIException
	{
		try {
			// The size starts at 0 by 0, so the result is zero-sized if the native call leaves it
			// untouched.
			WDGraphicObjects.Size size = new WDGraphicObjects.Size(0,0);
			synchronized(lock) {
				jniGetPageSizeByIndex(pDocument, pageIndex, size);
			}
			// The size filled natively is converted with convertUnit(3, 1) outside the lock, and
			// the result of that call is returned.
			return size.convertUnit(3,1);
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[16],e);
		}
	}

	/**
	 * Charge la page spécifiée à un index et retourne son handle interne.<br>
	 *
	 * @param pDocument le handle de document
	 * @param pageIndex index
	 * @return le handle
	 * @throws WDJNIException
	 */
	public static long loadPage(long pDocument,int pageIndex)
            throws WDJNIException
	{
		// Returns the handle of the page at pageIndex of the document, which is closed separately
		// with closePage.
		try {
			synchronized(lock) {
				return jniLoadPage(pDocument,pageIndex);
			}
		}
		catch( UnsatisfiedLinkError e)
		{
			throw new WDJNIException(messages[6],e);
		}
	}


	/**
	 * Private natives cannot be called from outside this class, and each wrapper above calls its
	 * native under the lock.
	 */
	private static native long jniOpenDocumentFromBuffer(byte[] data,
	                                                    String password)
			throws WDJNIException;
	private static native long jniOpenDocumentFromPath(
			String filePath,
			String password)
		throws WDJNIException;
    private static native void jniCloseDocument(long pDocument)
			throws WDJNIException;
	private static native int jniGetPageCount(long pDocument)
			throws WDJNIException;
	private static native void jniSetPageOrientation(long pPage,int value)
			throws WDJNIException;
	private static native int jniGetPageOrientation(long pPage)
			throws WDJNIException;
	private static native void jniClosePage(long pPage)
			throws WDJNIException;
    private static native long jniLoadPage(long pDocument,int pageIndex)
            throws WDJNIException;
	private static native long[] jniLoadPages(long pDocument,int pageIndex,int count)
			throws WDJNIException;
	private static native void jniClosePages(long[] pages)
			throws WDJNIException;
	/**
	 * Fills size for a page chosen by index from the document handle, with no page handle needed.
	 */
	private static native void jniGetPageSizeByIndex(long pDocument,
	                                                int index,
	                                                WDGraphicObjects.Size size)
			throws WDJNIException;

	private static native void jniRenderPageBitmap(long pPage,
	                                              Bitmap bitmap,
	                                              int startX,
	                                              int startY,
	                                              int canvasWidth,
	                                              int canvasHeight)
			throws WDJNIException;

	private static native void jniPageCoordsToDevice(long pPage,
	                                            int startX,
	                                            int startY,
	                                            int sizeX,
	                                            int sizeY,
	                                            int rotate,
	                                            double pageX,
	                                            double pageY,
	                                            WDGraphicObjects.Point devicePoint)
			throws WDJNIException;

	private native static int jniGetCharCount(long pPage)
		throws WDJNIException;

	/**
	 * jniGetCharRect, jniGetWordBlock and jniGetLineBlock return nothing and write their result
	 * into the Java object they receive.
	 */
	private native static void jniGetCharRect(long pPage,
                                              int charIndex,
                                              WDGraphicObjects.RectF rect)
			throws WDJNIException;

	private static native void jniGetWordBlock(long pPage,int charIndex,WDGraphicObjects.TextBlock block)
		throws WDJNIException;

	private static native void jniGetLineBlock(long pPage,int lineIndex,WDGraphicObjects.TextBlock block)
		throws WDJNIException;

	private native static String jniGetTextAt(long pPage,int charIndex,int charCount)
		throws WDJNIException;

	private native static int jniGetCharAtPosition(long pPage, float x,float y,float w,float h)
		throws WDJNIException;

	private static native long jniGetLinkIterator(long pDocument)
		throws WDJNIException;

    /**
     * From here on, the iterator natives are package-visible and take the raw iterator handle, and
     * calls made to them directly do not go through lock.
     */
    static native boolean jniLinkIteratorHasNext(long iterator)
            throws WDJNIException;

    static native void jniLinkIteratorNext(long iterator)
            throws WDJNIException;

    static native void jniLinkIteratorDestroy(long iterator)
            throws WDJNIException;

	static native String jniLinkIteratorGetURL(long iterator)
			throws WDJNIException;

	static native int jniLinkIteratorGetNumPage(long iterator)
			throws WDJNIException;

    static native void jniLinkIteratorGetPosition(long iterator,WDGraphicObjects.PointF point)
            throws WDJNIException;

	static native int jniLinkIteratorGetType(long iterator)
            throws WDJNIException;

	static native void jniLinkIteratorGetRect(long iterator,WDGraphicObjects.RectF rect)
            throws WDJNIException;

	/**
	 * Kept private because startSearch wraps its result in a TextSearch under the lock.
	 */
	private static native long jniStartSearch(long pDocument, String findWhat, int flags, int startIndex, int count)
		            throws WDJNIException;

    static native boolean jniSearchIteratorHasNext(long iterator)
            throws WDJNIException;

    static native void jniSearchIteratorNext(long iterator)
            throws WDJNIException;

    static native void jniSearchIteratorPrev(long iterator)
            throws WDJNIException;

    static native void jniSearchIteratorDestroy(long iterator)
            throws WDJNIException;

	static native int jniSearchIteratorGetCharCount(long iterator)
	        throws WDJNIException;

	static native int jniSearchIteratorGetFirstCharIndex(long iterator)
	        throws WDJNIException;

	static native int jniSearchIteratorGetPageIndex(long iterator)
	        throws WDJNIException;

	private native static long jniGetTextRectIterator(long pPage,int startIndex,int charCount)
		throws WDJNIException;

	static native boolean jniTextRectIteratorHasNext(long iterator)
		throws WDJNIException;

	static native void jniTextRectIteratorNext(long iterator)
		throws WDJNIException;

	static native void jniTextRectIteratorDestroy(long iterator)
			throws WDJNIException;

	static native void jniTextRectIteratorGetValue(long iterator,WDGraphicObjects.RectF boite)
			throws WDJNIException;



	
/**
 * Only a one-character array is changed, by XORing that character with a constant; empty and
 * longer inputs are returned as they are.
 */
private
	static char[] unmask(String str)
	{
		char[] valueChars = str.toCharArray();
		if(valueChars.length == 1)
		{
			valueChars[0] = (char)(valueChars[0] ^ (char)'4');
		}
		return valueChars;
	}
/**
 * Each character is XORed with one of five constants chosen by index modulo 5, for example index
 * 12 takes the third one (12 % 5 = 2), and the result is interned.
 */
private
	static String decode(char[] valueChars)
	{
		int len = valueChars.length;
		for(int index = 0; index < len; ++index)
		{
			char c = valueChars[index];
			switch(index % 5)
			{
				case 0 : c ^= (char)'C';break;
				case 1 : c ^= (char)'>';break;
				case 2 : c ^= (char)'\u0015';break;
				case 3 : c ^= (char)'h';break;
				default : c ^= (char)'4';break;
			}
			valueChars[index] = c;
		}
		return (new String(valueChars)).intern();
	}
	
}// class
