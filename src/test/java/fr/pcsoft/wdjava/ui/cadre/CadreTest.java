/*
 * Draws borders with Border.draw(canvas, x, y, width, height) on a transparent 100 x 100 bitmap
 * and reads pixels back. Top and bottom lines must be drawn inside the given zone, starting at its
 * left edge rather than the bitmap's. A rounded border's bottom-left corner band must cover a
 * point between its outer and inner arcs. A copy of that border must draw the same band.
 */
package fr.pcsoft.wdjava.ui.cadre;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Dessin des cadres dans un bitmap : les traits restent dans la zone donnée, la bande d'un coin
 * arrondi suit l'arc intérieur, et une copie de cadre se dessine comme l'original.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CadreTest {

	private static Bitmap dessiner(Border cadre, int x, int y, int largeur, int hauteur) {
		// A new ARGB bitmap is fully transparent, so any pixel not drawn reads 0.
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cadre.draw(new Canvas(b), x, y, largeur, hauteur);
		return b;
	}

	@Test
	public void lesLignesPartentDuBordGaucheDeLaZone() {
		Border haut = new HorizontalLineCadre(Color.RED, 0);
		haut.setThickness(4);
		Bitmap b = dessiner(haut, 50, 10, 40, 20);
		// The zone covers x 50 to 89 and y 10 to 29. (70, 10) lies in the top stroke, and (10, 10)
		// lies left of the zone, so it must stay untouched.
		assertEquals(Color.RED, b.getPixel(70, 10));
		assertEquals(0, b.getPixel(10, 10));

		Border bas = new BottomLineCadre(Color.RED, 0);
		bas.setThickness(4);
		b = dessiner(bas, 50, 10, 40, 20);
		// A bottom stroke 4 thick ending at y 29 covers rows 26 to 29, so row 28 is inside it.
		assertEquals(Color.RED, b.getPixel(70, 28));
		assertEquals(0, b.getPixel(10, 28));
	}

	@Test
	public void coinBasGaucheArrondiEtSaCopie() {
		// Each of the four sides is the triple (colour, 16, 1). A 40 corner radius minus the 16
		// thickness gives the inner radius 24.
		int[] cotes = {Color.RED, 16, 1, Color.RED, 16, 1, Color.RED, 16, 1, Color.RED, 16, 1};
		int[] coins = {40, 40, 40, 40, 40, 40, 40, 40};
		Border cadre = new RoundedBorder(0, cotes, coins);
		// (25, 80) est dans la bande du coin bas gauche : entre le rayon extérieur 40 et l'intérieur 24.
		assertEquals(Color.RED, dessiner(cadre, 0, 0, 100, 100).getPixel(25, 80));
		// The copy must carry over sides and corners, or this pixel stays transparent.
		assertEquals(Color.RED, dessiner(cadre.copy(), 0, 0, 100, 100).getPixel(25, 80));
	}
}
