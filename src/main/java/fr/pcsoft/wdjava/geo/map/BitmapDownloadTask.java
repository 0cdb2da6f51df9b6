/*
 * Background task that keeps an image address and, when its work runs, starts a new thread that
 * runs a BitmapLoadTask given this task.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

final class BitmapDownloadTask extends BackgroundTask<Bitmap> {
	final String url;
	BitmapDownloadTask(final String url) {
		this.url = url;
	}
	
	@Override
	protected void doWork() {
		(new Thread(new BitmapLoadTask(this))).start();
	}
}
