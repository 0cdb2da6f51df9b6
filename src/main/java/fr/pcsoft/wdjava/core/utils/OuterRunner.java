/*
 * Adapts a BackgroundTask to Runnable: run() simply calls its dispatch().
 */
package fr.pcsoft.wdjava.core.utils;

class OuterRunner implements Runnable {
	final BackgroundTask outer;

	OuterRunner(BackgroundTask rlt) {
		this.outer = rlt;
	}

	@Override
	public void run() {
		this.outer.dispatch();
	}
}
