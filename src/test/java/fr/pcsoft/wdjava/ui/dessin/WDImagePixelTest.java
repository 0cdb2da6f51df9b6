/*
 * Drives WDImage's Pixel property over a real ARGB bitmap in native graphics mode. It reads one
 * pixel and writes another through the nested 1-based indexes that the property returns.
 */
package fr.pcsoft.wdjava.ui.dessin;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Propriété Pixel d'une image : image.Pixel[colonne][ligne] (à partir de 1) lit la couleur du pixel en couleur
 * WLangage (0xBBGGRR) et l'écrit dans l'image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDImagePixelTest {

	@Test
	public void pixelLuEtEcritEnCouleurWLangage() {
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		// Bitmap coordinates start at 0, so (2, 1) is column 3, row 2 in the property's 1-based
		// indexing.
		bitmap.setPixel(2, 1, Color.rgb(0x11, 0x22, 0x33));
		WDImage image = new WDImage(bitmap);
		WDObjet pixels = image.getProp(EWDPropriete.PROP_PIXEL);

		// Android's 0xFF112233 (red 11, green 22, blue 33) reads back with red in the low byte,
		// giving 0x332211.
		assertEquals(0x332211, pixels.get(3).get(2).getInt());

		// In WLangage order 0x0000FF is pure red, so bitmap pixel (0, 0) becomes the opaque
		// Color.RED.
		pixels.get(1).get(1).setValeur(new WDEntier4(0x0000FF));
		assertEquals(Color.RED, image.getBitmap().getPixel(0, 0));
	}
}
