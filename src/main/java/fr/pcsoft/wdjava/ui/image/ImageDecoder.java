/*
 * Singleton facade over BitmapLoader. The static decode methods pass bytes, streams and file paths
 * through unchanged. The instance method asks the Android media scanner to index a saved image
 * file, using the application context from AppManager.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.bitmap.DecodeOptions;

import java.io.InputStream;

/** Décodage d'images (délégué à {@link BitmapLoader}) et signalement des images enregistrées à la médiathèque. */
public final class ImageDecoder {

	private static final ImageDecoder instance = new ImageDecoder();

	public static ImageDecoder getInstance() {
		return instance;
	}

	public static Bitmap decodeBytes(byte[] data, DecodeOptions options) {
		return BitmapLoader.decodeBytes(data, options);
	}

	public static Bitmap decodeStream(InputStream stream, DecodeOptions options) {
		return BitmapLoader.decodeStream(stream, options);
	}

	public static Bitmap decodeFile(String path, DecodeOptions options, Resources resources) {
		return BitmapLoader.loadBitmap(path, options, resources);
	}

	/** Fait indexer par la médiathèque le fichier image enregistré (le nombre de fichiers et le délai sont informatifs). */
	public void notifyImageSaved(String path, int count, int delay) {
		// Only path reaches the scanner; count and delay are not read. With no MIME type and no
		// callback, the scan runs without reporting any result back.
		MediaScannerConnection.scanFile(AppManager.getInstance().getApplicationContext(), new String[] {path}, null, null);
	}
}
