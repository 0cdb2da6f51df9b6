/*
 * Receives the outcome of rendering a page, which is either an error message or the resulting
 * PageBitmap.
 */
package fr.pcsoft.wdjava.pdf;

public interface PdfRenderListener
{
	void onError(String p_sMessage);
	void onBitmapReady(PageBitmap p_pBitmap);
}
