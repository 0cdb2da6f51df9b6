/*
 * Trims a renderer's cache step by step each time the application releases resources. Each call
 * halves the cache margin while it exceeds 1 (8, 4, 2, 1), then clears the cache while recycled
 * entries remain. Only then does it release the cache and repaint the zone.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

class ZoneRepaintTask extends ApplicationListener {
	final CachedRepetitionRenderer renderer;

	ZoneRepaintTask(CachedRepetitionRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onRelease() {
		if (renderer.renderCache != null) {
			if (renderer.cacheMargin > 1) {
				renderer.cacheMargin = renderer.cacheMargin / 2;
				renderer.renderCache.clearRecycled();
				renderer.updateCacheRange();
				return;
			} else if (renderer.renderCache.hasRecycled()) {
				renderer.renderCache.clearCache();
				renderer.updateCacheRange();
				return;
			}
			if (renderer.renderCache != null) {
				renderer.renderCache.release();
				renderer.renderCache = null;
			}
			renderer.zone.repeindreChamp();
		}
	}
}
