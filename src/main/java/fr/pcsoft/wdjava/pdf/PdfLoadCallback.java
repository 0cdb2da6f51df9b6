/*
 * Callbacks for a document load: onDocumentReady receives the opened PdfDocument, onDebugInfo a
 * PdfException.
 */
package fr.pcsoft.wdjava.pdf;

public interface PdfLoadCallback {
	void onDocumentReady(PdfDocument document);

	void onDebugInfo(PdfException ex);
}
