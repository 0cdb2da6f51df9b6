/*
 * Deferred step of opening a PDF: when run, it passes the document to PdfViewer.access$200 only if
 * the viewer still holds the document captured here.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfDocument;

class OpenDocumentTask implements Runnable
{
    final PdfViewer viewer;
    final PdfDocument document;

    public void run()
    {
        // Opening another document replaces viewer.document, so a stale task sees a different
        // reference and does nothing.
        if( viewer.document==document ) {
            PdfViewer.access$200(viewer, document);
        }
    }

    OpenDocumentTask(PdfViewer pdfViewer, PdfDocument page)
    {
        viewer = pdfViewer;
        document = page;
    }
}
