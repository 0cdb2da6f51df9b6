/*
 * Static bridges from PDF file operations to native code through WDJNIHelper. Each call passes the
 * fixed first argument 37 and its own function number. Path arguments and pFunction are resolved
 * through FileManager before they cross to native code. openDocument returns a WDPDFDocumentWL
 * around a native handle, and closeDocument and saveDocumentAs pass that handle back as its JNI
 * identifier. renderPage works on its own, through PdfDocumentLoader and WDPDFium.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.print.postscript.PsPrintException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.io.File;

public class PdfDocumentJni {

	/**
	 * Treats pParam as path/parameter pairs. Indices 0, 2, 4 and so on are replaced by resolved
	 * file paths, and the odd indices pass through unchanged. The caller's array is overwritten in
	 * place, so the caller sees the resolved paths after the call.
	 */
	public static boolean runFileOperationWithResult(String pFunction, WDObjet[] pParam) throws WDJNIException {
		for (int i = 0, len = pParam.length; i < len; i++) {
			if((i % 2) == 0)// on ne gére que les paires vue que c'est des chemin/paramètre
				pParam[i] = new WDChaine(FileManager.resolveFile(pParam[i].getString()).getPath());
		}
		return WDJNIHelper.callBoolean(37, 1, FileManager.resolveFile(pFunction).getPath(), pParam);
	}

	public static void closeDocument(WDPDFDocumentWL pPdfDoc) throws WDJNIException {
		WDJNIHelper.callVoid(37, 11, pPdfDoc.getIdentifiantJNI());
	}

	/**
	 * Unlike runFileOperationWithResult, every element of pParam is resolved as a path, again
	 * overwriting the caller's array in place before the native call.
	 */
	public static boolean runFileOperation(String pFunction, WDObjet[] pParam) throws WDJNIException {
		for (int i = 0, len = pParam.length; i < len; i++) {
			pParam[i] = new WDChaine(FileManager.resolveFile(pParam[i].getString()).getPath());
		}
		return WDJNIHelper.callBoolean(37, 0, FileManager.resolveFile(pFunction).getPath(), pParam);
	}

	/**
	 * The target path is resolved before it is passed along with the document's native identifier.
	 */
	public static boolean saveDocumentAs(WDPDFDocumentWL pPdfDoc, String pNewFileName) throws WDJNIException {
		File newFileName = FileManager.resolveFile(pNewFileName);
		return WDJNIHelper.callBoolean(37, 9, pPdfDoc.getIdentifiantJNI(), newFileName.getPath());
	}

	/**
	 * pPdfFile goes to native code as the WDObjet itself, without the path resolution used by the
	 * other helpers. closeDocument later takes the identifier of the returned wrapper.
	 */
	public static WDPDFDocumentWL openDocument(WDObjet pPdfFile, String pPdfPassword)throws WDJNIException {
		return new WDPDFDocumentWL(WDJNIHelper.callLong(37, 10, pPdfFile, pPdfPassword));
	}

	public static int queryInt(String pPdfFile, String pPdfPassword) throws WDJNIException {
		return WDJNIHelper.callInt(37, 6, pPdfFile, pPdfPassword);
	}

	public static String queryString(String pPdfFile, String pPdfPassword, String pQuery) throws WDJNIException {
		return WDJNIHelper.callString(37, 8, pPdfFile, pPdfPassword, pQuery);
	}

	public static boolean isDocumentValid(String pPdfFile) throws WDJNIException {
		return WDJNIHelper.callBoolean(37, 7, pPdfFile);
	}

	/**
	 * Opens the file from disk with the password, checks the zero-based page index against the
	 * page count, and renders the page into a new ARGB_8888 bitmap. A width or height of zero or
	 * less is replaced on its own by the page's size. For example, width 0 and height 300 on a
	 * page reported as 595x842 give a 595x300 bitmap.
	 */
	public static Bitmap renderPage(String pPdfFile, int pPageNum, int pWidth, int pHeight, String pPdfPassword) throws PsPrintException {
		PdfDocument document = null;
		long lPageHandle = 0;
		try {
			PdfOpenParams lParam = new PdfOpenParams();
			lParam.fromMemory = false;
			lParam.filePath = pPdfFile;
			lParam.password = pPdfPassword;
			document = PdfDocumentLoader.openDocument(lParam);
			if(pPageNum >= 0 && pPageNum < document.getPageCount()) {
				lPageHandle = WDPDFium.loadPage(document.getHandle(), pPageNum);

				if(pWidth <= 0 || pHeight <= 0) {
					WDGraphicObjects.Size size = WDPDFium.getPageSizeByIndex(document.getHandle(), pPageNum);
					if(pWidth <= 0)
						pWidth = size.getWidth();

					if(pHeight <= 0)
						pHeight = size.getHeight();
				}
				Bitmap lImage = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
				WDPDFium.renderPageBitmap(lPageHandle, lImage, 0, 0, pWidth, pHeight);
				return lImage;
			}else {
				// This PsPrintException is not one of the caught types, so it leaves the method
				// directly, carrying the out-of-range message.
				throw new PsPrintException(MessageFormatter.format(strings[1], pPdfFile));
			}
		}catch (PdfException | WDJNIException e) {
			// Loader and native failures are rewrapped as PsPrintException, and the original
			// message is kept as the second argument.
			throw new PsPrintException(MessageFormatter.format(strings[0], pPdfFile),e.getMessage());
		}finally {
			// The page is released before the document, and only if loadPage returned a handle; 0
			// means it was never reached. A failing closePage is only logged, so document.close
			// still runs.
			if(lPageHandle != 0) {
				try {
					WDPDFium.closePage(lPageHandle);
				} catch (WDJNIException e) {
					DebugAssertLog.logException(e);
				}
			}
			if(document != null)
				document.close();
		}
	}

	// Déchiffrement XOR des chaînes de la classe
	private static String decrypt(char[] pDatas) {
		// Each char is XORed with one of five values, chosen by its index modulo 5. The array is
		// overwritten in place and the result is interned.
		int i = 0;
		for (int len = pDatas.length; len > i; i++) {
			char c = pDatas[i];
			switch (i % 5) {
			case 0 :
				c ^= 24;
				break;
			case 1 :
				c ^= 69;
				break;
			case 2 :
				c ^= 124;
				break;
			case 3 :
				c ^= 96;
				break;
			default :
				c ^= 19;
				break;
			}
			pDatas[i] = c;
		}
		return new String(pDatas).intern();
	}

	private static char[] decodeChars(String pTxt) {
		// Only a one-character input gets an extra XOR here. The returned array is the same one
		// that decrypt then modifies.
		char[] ret = pTxt.toCharArray();
		if (ret.length == 1)
			ret[0] ^= 19;
		return ret;
	}
	/**
	 * Message templates for renderPage: index 0 for open or render failures, index 1 for an
	 * out-of-range page number.
	 */
	private static final String[] strings = new String[] {
			decrypt(decodeChars("")), 
			decrypt(decodeChars(""))
	};
}
