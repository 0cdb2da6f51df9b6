/*
 * Starts a photo capture task from a Robolectric activity and checks that it launched an
 * image-capture intent. It then sends the result back through AppManager with the task's own
 * request code. An OK result that carries a bitmap must leave a non-empty file at the path
 * returned by getResult. A canceled result with no intent must give an empty string. Both tasks
 * use the same activity and request code, so each result is sent right after its own start2 to
 * reach the intended task.
 */
package fr.pcsoft.wdjava.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.application.AppManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * La prise de photo lance l'application photo et enregistre la photo rendue dans un fichier ; annulée, elle ne rend rien.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCaptureTaskTest {

	@Test
	public void photoPriseEstEnregistree() {
		final Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		new AppManager(activite);
		final PhotoCaptureTask tache = new PhotoCaptureTask(activite);
		tache.start2();
		// Robolectric's shadow activity records the intent the task started for a result, and this
		// reads it.
		final Intent demande = shadowOf(activite).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, demande.getAction());

		// An image-capture reply with no output location returns a small bitmap under the "data"
		// extra. Here it is an 8 x 8 bitmap.
		final Intent resultat = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		AppManager.getInstance().sendActivityResult(activite, PhotoCaptureTask.CODE_DEMANDE, Activity.RESULT_OK, resultat);
		// getResult is a file path, and a length above zero shows the bitmap was written.
		assertTrue(new File(tache.getResult()).length() > 0);

		final PhotoCaptureTask annulee = new PhotoCaptureTask(activite);
		annulee.start2();
		// A canceled reply with a null intent must not produce a file.
		AppManager.getInstance().sendActivityResult(activite, PhotoCaptureTask.CODE_DEMANDE, Activity.RESULT_CANCELED, null);
		assertEquals("", annulee.getResult());
	}
}
