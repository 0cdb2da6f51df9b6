/*
 * Wraps one page of a PdfDocument: its native PDFium page handle, its rotation, the display size
 * reported by the native side, and a cached list of links. The native page is loaded lazily:
 * getNativeHandle calls load on first use, and every text, link and hit-test query goes through
 * it. pageSize comes from outside through setPageSize and must be set before toPageUnits,
 * toPageUnitsRounded or getCharIndexAt convert zoomed pixels into page units. close releases the
 * native page while the document is still open and drops the document, sizes and links.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PdfPage {

	private PdfDocument document;
	/**
	 * Stays 0 until load succeeds; load does nothing while it is nonzero.
	 */
	private long nativeHandle = 0;
	private int pageIndex;
	/**
	 * Identifier chosen by the caller, kept apart from pageIndex, which is the value the native
	 * calls use.
	 */
	private int pageId = -1;
	/**
	 * Read from the native side at construction and read again by setRotation after the
	 * orientation changes.
	 */
	private WDGraphicObjects.Size displaySize;
	private WDGraphicObjects.SizeF pageSize = null;
	private WDGraphicObjects.PointF anchorPoint = null;
	private int rotation = 0;
	/**
	 * Built by the first getLinks call and cleared by close.
	 */
	private List<PdfLink> links = null;

	public PdfPage(PdfDocument pDocument, int pPageId,  int pPageIndex) throws WDJNIException {
		document = pDocument;
		pageIndex = pPageIndex;
		pageId = pPageId;
		// The size is queried immediately, so a native failure here prevents construction, while
		// the page itself is loaded only later.
		displaySize = WDPDFium.getPageSizeByIndex(pDocument.getHandle(), pageIndex);
	}

	public void load() {
		if(nativeHandle != 0)
			return;

		try {
			// A failure is logged and leaves nativeHandle at 0, so the next getNativeHandle tries
			// again.
			nativeHandle = WDPDFium.loadPage(document.getHandle(), pageIndex);
		} catch (WDJNIException e) {
			DebugAssertLog.logError(strings[3], e);
		}
	}

	public final void close() {
		// When the document is already closed, closePage is skipped and nativeHandle keeps its
		// value.
		DebugAssertLog.assertFalse(document.isClosed(), strings[2]);
		if(nativeHandle > 0) {
			if(!document.isClosed()) {
				//Si le document est fermé, l'objet interne PDFIUM est déja détruit...
				try {
					WDPDFium.closePage(nativeHandle);
				} catch (WDJNIException e) {
					DebugAssertLog.logError(strings[1], e);
				}
				nativeHandle = 0;
			}
		}

		document = null; 

		pageSize = null;
		anchorPoint = null;

		// Each link is cleared before the list itself is emptied and dropped.
		if(links != null) {
			for(PdfLink l : links)
				l.clear();

			links.clear();
			links = null;
		}
	}

	/**
	 * Log messages: 0 for an invalid rotation, 1 for a page close failure, 2 for the close
	 * assertion, 3 for a load failure, 4 for a text read failure, 5 for a char bounds failure.
	 */
	private static final String strings[]= new String[] {
		decrypt(decodeChars("")),
		decrypt(decodeChars("")),
		decrypt(decodeChars("")),
		decrypt(decodeChars("")),
		decrypt(decodeChars("")),
		decrypt(decodeChars(""))
	};

	public int getRotation() {
		return rotation;
	}

	/**
	 * Définit la rotation de la page (valeurs possibles : 0, 90, 180, 270)
	 * Cette méthode actualise en même temps la taille calculé pour l'affichage
	 */
	public final boolean setRotation(int pRotation) {
		try {
			int lRot = 0;
			// Degrees map to the native quarter-turn code; for example, 270 becomes 3. Any other
			// value logs a warning and returns false with nothing changed. rotation is stored only
			// after both native calls succeed.
			switch(pRotation) {
			case 0 :
				lRot = 0;
				break;
			case 90 :
				lRot = 1;
				break;
			case 180:
				lRot = 2;
				break;
			case 270 :
				lRot = 3;
				break;
			default:
				DebugAssertLog.warning(strings[0]);
				return false;
			}
			WDPDFium.setPageOrientation(getNativeHandle(), lRot);
			displaySize = WDPDFium.getPageSizeByIndex(document.getHandle(), pageIndex);
			rotation = pRotation;
			return true;
		}catch(WDJNIException e) {
			DebugAssertLog.logException(e);
		}
		return false;
	}

	public final boolean isLoaded() {
		return (nativeHandle != 0);
	}

	public WDGraphicObjects.SizeF getPageSize() {
		return pageSize;
	}

	public final WDGraphicObjects.Size getDisplaySize() {
		return displaySize;
	}

	public final long getNativeHandle() {
		if(!isLoaded())
			load();

		return nativeHandle;
	}

	public final int getCharIndexAt(float px ,float py, float zoom, int tolerancex, int tolerancey) {
		int index = -1;
		try {
			// The position goes through toPageUnits with the zoom. The tolerances are converted to
			// physical units times 1000 without the zoom. If the native call fails, the result is
			// -1.
			index = WDPDFium.getCharAtPosition(getNativeHandle(), toPageUnits(px, zoom), toPageUnits(py, zoom), DimensionUtils.pixelsToPhysicalUnit(tolerancex,  1) * 1000, DimensionUtils.pixelsToPhysicalUnit(tolerancey,  1) * 1000);
		} catch (WDJNIException e) {
			DebugAssertLog.logException(e);
		}
		return index;
	}

	public final WDGraphicObjects.PointF getAnchorPoint() {
		return anchorPoint;
	}

	public final void setPageSize(WDGraphicObjects.SizeF pSize) {
		pageSize = pSize;
	}

	public final void setAnchorPoint(WDGraphicObjects.PointF pPoint) {
		anchorPoint = pPoint;
	}

	public final List<PdfLink> getLinks() {
		// The links are read once and cached. If the iterator fails partway, the partial list
		// stays cached and later calls do not retry.
		if(links == null) {
			links = new ArrayList<PdfLink>();

			try {
				PdfLinkIterator iterator = WDPDFium.getLinkIterator(getNativeHandle());
				while(iterator.hasNext())
					links.add(iterator.next());
			}catch(WDJNIException e) {
				DebugAssertLog.logException(e);
			}
		}
		return links;
	}

	public final int getCharCount() {
		int nb = 0;
		try {
			nb = WDPDFium.getCharCount(getNativeHandle());
		}catch(WDJNIException e) {
			DebugAssertLog.logException(e);
		}
		return nb;
	}

	public final int getPageId() {
		return pageId;
	}

	public final WDGraphicObjects.RectF getCharBounds(int pIndex) {
		WDGraphicObjects.RectF rect = null;

		// Returns null when pIndex is above getCharCount or the native call fails.
		if(pIndex <= getCharCount()) {
			try {
				rect = WDPDFium.getCharRect(getNativeHandle(), pIndex, 1);
			} catch (WDJNIException e) {
				DebugAssertLog.logError(strings[5], e);
			}
		}
		return rect;
	}

	public float toPageUnits(float pVal, float pZoom) {
		// Scales a pixel value by the display width over the zoomed pageSize width, converts it to
		// a physical unit and multiplies by 1000. For example, display width 600, page width 300
		// and zoom 2 give a factor of 1, so only the unit conversion applies.
		return DimensionUtils.pixelsToPhysicalUnit(pVal * (displaySize.getWidth() / (pZoom * pageSize.getWidth())),  1) * 1000;
	}

	public float toPageUnitsRounded(float pVal, float pZoom) {
		// Reverse direction: divides by the same factor and by 1000 before converting to integer
		// pixels. With the numbers above, 5000 becomes 5 before the conversion.
		return DimensionUtils.toPixelsInt(((pVal / (displaySize.getWidth() / (pZoom * pageSize.getWidth())))/ 1000), 5);
	}

	/**
	 * Retourne le texte compris entre les index pPos et pIndex (inclus)
	 */
	public final String getTextBetween(int pPos, int pIndex) {
		// The range is inclusive: pPos 3 to pIndex 7 asks for 5 characters. A reversed range or a
		// native failure yields an empty string.
		if(pPos <= pIndex) {
			try {
				return WDPDFium.getTextAt(getNativeHandle(), pPos, (pIndex - pPos) + 1);
			} catch (WDJNIException e) {
				DebugAssertLog.logError(strings[4], e);
			}
		}
		return "";
	}

	public final List<WDGraphicObjects.RectF> getTextRects(int pStart, int pEnd) {
		List<WDGraphicObjects.RectF> list = new LinkedList<WDGraphicObjects.RectF>();
		// Requires a non-negative pStart and a positive pEnd; otherwise the list comes back empty.
		if(pStart >= 0 && pEnd > 0) {
			try {
				TextRectIterator i = WDPDFium.getTextRectIterator(getNativeHandle(), pStart, pEnd );

				while (i.hasNext()) {
					list.add(i.next());
				}
			} catch (WDJNIException e) {
				DebugAssertLog.logException(e);
			}
		}
		return list;
	}

	public final WDGraphicObjects.TextBlock getTextBlockAt(float px, float py, float zoom, int tolerance) {
		try {
			// The same tolerance is used on both axes. The result is null when no index is found
			// or a native call fails.
			int index = getCharIndexAt(px, py, zoom, tolerance, tolerance);
			if(index >= 0)
				return WDPDFium.getWordBlock(getNativeHandle(), index);
		} catch (WDJNIException e) {
			DebugAssertLog.logException(e);
		}
		return null;
	}

	// Déchiffrement XOR des chaînes de la classe
	private static String decrypt(char[] pDatas) {
		int i = 0;
		for (int len = pDatas.length; len > i; i++) {
			char c = pDatas[i];
			switch (i % 5) {
			case 0 :
				c ^= 45;
				break;
			case 1 :
				c ^= 104;
				break;
			case 2 :
				c ^= 80;
				break;
			case 3 :
				c ^= 59;
				break;
			default :
				c ^= 63;
				break;
			}
			pDatas[i] = c;
		}
		return new String(pDatas).intern();
	}

	private static char[] decodeChars(String pTxt) {
		char[] ret = pTxt.toCharArray();
		if (ret.length == 1)
			ret[0] ^= 63;
		return ret;
	}
}
