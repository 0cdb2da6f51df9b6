package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfDocument;

class OpenDocumentTask implements Runnable
{
    final PdfViewer viewer;
    final PdfDocument document;

    public void run()
    {
        if( viewer.document==document ) {
            viewer.displayDocument(document);
        }
    }

    OpenDocumentTask(PdfViewer pdfViewer, PdfDocument page)
    {
        viewer = pdfViewer;
        document = page;
    }
}
