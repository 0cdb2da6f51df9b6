/*
 * Checked exception that carries either a description or a wrapped cause.
 */
package fr.pcsoft.wdjava.pdf;

public final class PdfException2 extends Exception {
	public PdfException2(String pDesc) {
		super(pDesc);
	}
	public PdfException2(Throwable pCause) {
		super(pCause);
	}
}
