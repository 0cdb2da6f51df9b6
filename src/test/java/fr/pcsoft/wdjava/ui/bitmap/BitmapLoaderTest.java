/*
 * Decodes generated PNGs from bytes or from a stream with DecodeOptions. The tests check the size
 * after subsampling, the sample size computed for a tall image, the flip applied to the pixels,
 * and the frame durations kept by an animation copy.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;

import fr.pcsoft.wdjava.ui.bitmap.drawable.ExtendedAnimationDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Décodage d'une image en mémoire ou d'un flux : réduite à la taille cible quand elle est contrainte, entière
 * sinon ; le retournement demandé est appliqué ; une animation garde la durée de chaque image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

	/**
	 * Builds a square PNG whose left half (columns below taille / 2) is red and the rest blue, so
	 * a flip shows in the pixel colours.
	 */
	private static byte[] png(int taille) {
		Bitmap b = Bitmap.createBitmap(taille, taille, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		for (int y = 0; y < taille; y++) {
			for (int x = 0; x < taille / 2; x++) {
				b.setPixel(x, y, Color.RED);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void reduitALaTailleCibleContrainte() {
		DecodeOptions options = BitmapLoader.createOptions();
		options.setTargetSize(25, 25, true);
		Bitmap b = BitmapLoader.decodeBytes(png(100), options);
		assertEquals(25, b.getWidth());
		// 100 / 25 = 4, so one pixel in four is kept in each direction.
		assertEquals(4, options.inSampleSize);

		// Without a target size, nothing is subsampled and the image keeps its 100 pixels.
		Bitmap entiere = BitmapLoader.decodeBytes(png(100), BitmapLoader.createOptions());
		assertEquals(100, entiere.getWidth());
	}

	@Test
	public void reduitUnFluxALaTailleCibleContrainte() {
		DecodeOptions options = BitmapLoader.createOptions();
		options.setTargetSize(25, 25, true);
		Bitmap b = BitmapLoader.decodeStream(new ByteArrayInputStream(png(100)), options);
		assertEquals(25, b.getWidth());
	}

	@Test
	public void reduitUneImageHauteDansUneCibleLarge() {
		DecodeOptions options = BitmapLoader.createOptions();
		options.setTargetSize(400, 50, true);
		options.outWidth = 50;
		options.outHeight = 400;
		// The 400-pixel height must fit the target's 50 pixels: 400 / 50 = 8.
		assertEquals(8, options.computeSampleSize());
	}

	@Test
	public void chaqueImageDUneAnimationGardeSaDuree() {
		AnimationDrawable source = new AnimationDrawable();
		source.addFrame(new ColorDrawable(Color.RED), 100);
		source.addFrame(new ColorDrawable(Color.BLUE), 200);
		ExtendedAnimationDrawable animation = ExtendedAnimationDrawable.create(source, -1, false, false, true);
		// Index 1 is the second frame, which was added with 200 ms.
		assertEquals(200, animation.getDuration(1));
	}

	@Test
	public void appliqueLeRetournement() {
		DecodeOptions options = BitmapLoader.createOptions();
		options.flipMode = 1;
		Bitmap b = BitmapLoader.decodeBytes(png(10), options);
		// In the 10-pixel image, columns 0 to 4 are red and 5 to 9 blue. After the flip, column 0
		// is blue and column 9 is red.
		assertEquals(Color.BLUE, b.getPixel(0, 5));
		assertEquals(Color.RED, b.getPixel(9, 5));
	}
}
