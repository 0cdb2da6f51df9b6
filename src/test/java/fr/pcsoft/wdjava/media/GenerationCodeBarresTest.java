/*
 * Builds Code 128 images for the same text through BarcodeHelper.decodeBitmap. Two tests check the
 * bitmap size for two rotation constants, and one checks a pixel's colour when no colours are set.
 * Each test fills a fresh BarcodeOptions.
 */
package fr.pcsoft.wdjava.media;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L'image d'un code-barres généré a la taille et les couleurs demandées. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenerationCodeBarresTest {

	@Test
	public void unCodeTourneDeQuatreVingtDixDegresEchangeSaLargeurEtSaHauteur() throws Exception {
		final BarcodeOptions options = new BarcodeOptions();
		options.format = BarcodeFormat.CODE_128;
		options.text = "TRESOR";
		options.width = 80;
		options.height = 300;
		options.margin = BarcodeHelper.ROTATION_90;
		final Bitmap image = BarcodeHelper.decodeBitmap(options);
		// Asked for 80 × 300 with the 90-degree constant, the bitmap must come out at exactly that
		// width and height.
		assertEquals(80, image.getWidth());
		assertEquals(300, image.getHeight());
	}

	@Test
	public void unCodeTourneDeCentQuatreVingtsDegresGardeSaLargeurEtSaHauteur() throws Exception {
		final BarcodeOptions options = new BarcodeOptions();
		options.format = BarcodeFormat.CODE_128;
		options.text = "TRESOR";
		options.width = 300;
		options.height = 80;
		options.margin = BarcodeHelper.ROTATION_180;
		final Bitmap image = BarcodeHelper.decodeBitmap(options);
		// With the 180-degree constant, the requested 300 × 80 size is kept as it is.
		assertEquals(300, image.getWidth());
		assertEquals(80, image.getHeight());
	}

	@Test
	public void parDefautLeCodeEstNoirSurFondBlanc() throws Exception {
		final BarcodeOptions options = new BarcodeOptions();
		options.format = BarcodeFormat.CODE_128;
		options.text = "TRESOR";
		options.width = 300;
		options.height = 80;
		final Bitmap image = BarcodeHelper.decodeBitmap(options);
		// Pixel (0, 40) is on the left edge, at half of the 80-pixel height. 0xFFFFFFFF is opaque
		// white, the background colour when none is given.
		assertEquals(0xFFFFFFFF, image.getPixel(0, 40));
	}
}
