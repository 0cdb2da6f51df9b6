/*
 * Runnable posted to the main thread that passes a rendered slice to the layout listener's
 * onBitmapReady.
 */
package fr.pcsoft.wdjava.pdf;

class SliceReadyTask implements Runnable {
	final PageRenderHandler handler;
	final PageBitmap pageSlice;

	SliceReadyTask(PageRenderHandler handler, PageBitmap pageSlice) {
		this.handler = handler;
		this.pageSlice = pageSlice;
	}

	@Override
	public void run() {
		// Skips delivery when the slice no longer holds a bitmap by the time this runs.
		if (this.pageSlice.hasBitmap()) {
			this.handler.layout.listener.onBitmapReady(this.pageSlice);
		}

	}
}
