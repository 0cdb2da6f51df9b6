/*
 * Camera JPEG callback that writes the captured bytes to the owning task's file path, resolved
 * through FileManager. Once the file exists, it reports the saved image to ImageDecoder. A failure
 * is stored on the task with setError. The stream is closed and the task terminated whatever the
 * outcome.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ui.image.ImageDecoder;

class PictureSaver implements Camera.PictureCallback {

	final PictureTakingTask owner;

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		BufferedOutputStream bufferedOutputStream = null;

		try {
			File file = FileManager.getFile(owner.strCheminFichier, true);

			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));

			try {
				bufferedOutputStream.write(data);
				bufferedOutputStream.flush();
				if (file.exists()) {
					ImageDecoder.getInstance().notifyImageSaved(owner.strCheminFichier, 1, 0);
				}
			} catch (IOException e) {
				throw e;
			}
		} catch (Exception e) {
			owner.setError(e);
		} finally {
			// Close errors are ignored so that the terminate call below always runs.
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
				}
			}
			owner.terminate();
		}

	}

	PictureSaver(PictureTakingTask owner) {
		super();
		this.owner = owner;
	}
}
