/*
 * Exception for the PDF reader control that passes its message to the ExecutionListener base.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

public class PdfException extends fr.pcsoft.wdjava.core.exception.ExecutionListener
{
    public PdfException(String _message) {
        super(_message);
    }
}
