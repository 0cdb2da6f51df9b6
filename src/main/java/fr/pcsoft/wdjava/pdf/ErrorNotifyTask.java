/*
 * Runnable posted to the main thread that hands the message of a rendering error to the layout
 * listener's onError.
 */
package fr.pcsoft.wdjava.pdf;

class ErrorNotifyTask implements Runnable {
	final PageRenderHandler handler;
	final PdfException2 error;

	@Override
	public void run() {
		this.handler.layout.listener.onError(this.error.getMessage());
	}

	ErrorNotifyTask(PageRenderHandler handler, PdfException2 error) {
		this.handler = handler;
		this.error = error;
	}
}
