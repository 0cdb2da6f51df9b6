/*
 * Checked exception for PDF failures, built around either a cause or a message.
 */
package fr.pcsoft.wdjava.pdf;

public final class PdfException extends java.lang.Exception {

    public PdfException(Throwable ex) {
        super(ex);
    }
    public PdfException(String e) {
        super(e);
    }

}
