/*
 * Checks that an image field loading in the background draws a loading indicator instead of the
 * image until the load ends, then shows the image. The AsyncTask executor is replaced with
 * Runnable::run, so the background work runs at once on the calling thread. Its result, posted to
 * the main looper, only arrives when that looper is idled. tearDown resets the override so it does
 * not carry over into other tests.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Champ image lu en tâche de fond : tant que l'image n'est pas lue, le champ dessine l'indicateur de chargement à sa
 * place ; à la fin de la lecture, l'image est affichée.
 */
@RunWith(RobolectricTestRunner.class)
public class WDChampImageTest {

	/**
	 * Restores Robolectric's default AsyncTask executor after the override set in the test.
	 */
	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void chargementEnTacheDeFond() {
		// The application manager and the application context are both put in place before the
		// field is created.
		new AppManager(RuntimeEnvironment.getApplication());
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final WDChampImage image = new WDChampImage();
		image.setChargementEnTacheDeFond(true);
		// Builds the field's main component before the value is set, so the image view read below
		// exists when loading starts.
		image.getCompPrincipal();
		image.setValeur(new WDChaineU("ajouter.png"));
		final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// onDrawInternal returns true while the indicator is drawn, and the view has no drawable
		// yet because the result has not been delivered.
		assertTrue(image.onDrawInternal(canvas));
		assertNull(image.imageView.getDrawable());
		// Idling the main looper delivers the posted load result. After that, the drawable is set
		// and onDrawInternal returns false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(image.onDrawInternal(canvas));
		assertNotNull(image.imageView.getDrawable());
	}
}
