/*
 * Background task that starts the camera application and receives its answer through the
 * activity-result listener. It writes the photo to a timestamped JPEG in the data directory and
 * completes with that path. A cancel, a missing Intent, or a result that carries neither a
 * thumbnail nor a Uri completes with an empty string; a read or write failure fails the task.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

/**
 * Prise d'une photo par l'application photo du téléphone : la photo rendue (vignette ou image désignée par
 * le résultat) est enregistrée dans un fichier JPEG de l'application, dont le chemin est le résultat de la tâche
 * (chaîne vide si l'utilisateur annule).
 */
public final class PhotoCaptureTask extends BackgroundTask<String> implements AppManager.ActivityResultListener {

	/**
	 * Request code that tells this capture's result apart from other activity results.
	 */
	static final int CODE_DEMANDE = 4108;

	private final Activity activite;

	public PhotoCaptureTask(Activity activite) {
		this.activite = activite;
	}

	@Override
	protected void doWork() {
		// The listener is registered before the activity starts, so the result cannot arrive
		// before anyone is listening.
		AppManager.getInstance().addActivityResultListener(this);
		activite.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CODE_DEMANDE);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != CODE_DEMANDE) {
			return;
		}
		// The listener is removed on the first matching result, so each task handles a single
		// capture.
		AppManager.getInstance().removeActivityResultListener(this);
		if (resultCode != Activity.RESULT_OK || data == null) {
			completeWith("");
			return;
		}
		try {
			final File fichier = new File(AppManager.getInstance().getDataDirectory(), "photo_" + System.currentTimeMillis() + ".jpg");
			final Bitmap vignette = data.getParcelableExtra("data");
			final Uri uri = data.getData();
			// A thumbnail in the "data" extra takes precedence over the Uri and is saved at JPEG
			// quality 95.
			if (vignette != null) {
				try (OutputStream sortie = new FileOutputStream(fichier)) {
					vignette.compress(Bitmap.CompressFormat.JPEG, 95, sortie);
				}
			} else if (uri != null) {
				// Otherwise the stream opened from the Uri is copied into the file.
				StreamUtils.copyToFile(AppManager.getInstance().getResolver().openInputStream(uri), fichier);
			} else {
				completeWith("");
				return;
			}
			completeWith(fichier.getPath());
		} catch (Exception e) {
			failWith(e);
		}
	}
}
