/*
 * Runs a deferred item refresh on the renderer, passing true only when pendingValue is 2, then
 * resets pendingValue to 0.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class DelayedSetRunnable implements Runnable {
    final ZRRenderer renderer;

    DelayedSetRunnable(ZRRenderer repetee) {
        this.renderer = repetee;
    }

	@Override
	public void run() {
		renderer.zrRenderer.refreshItems(renderer.pendingValue == 2);
		renderer.pendingValue = 0;
	}
}
