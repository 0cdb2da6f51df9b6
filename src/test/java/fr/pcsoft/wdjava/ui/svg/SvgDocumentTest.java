/*
 * Parses SVG text with parseDocument and rasterises it at a given pixel size with renderBitmap.
 * The tests then sample single pixels to check fills, use references, arcs and group transforms.
 * parseDocument gives null for text it does not accept.
 */
package fr.pcsoft.wdjava.ui.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Lecture d'un SVG et dessin dans un bitmap : le viewBox est ajusté à la taille demandée, les formes
 * sont remplies de leur couleur, les définitions ne se dessinent que par « use ».
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgDocumentTest {

	/**
	 * Feeds the text as a UTF-8 byte stream; every test passes 0 as the second argument of
	 * parseDocument.
	 */
	private static SvgDocument lire(String svg) {
		return SvgDocument.parseDocument(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 0);
	}

	@Test
	public void dessineLesFormesDansLaTailleDemandee() {
		SvgDocument doc = lire("<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 10 10'>"
				+ "<rect x='0' y='0' width='5' height='10' fill='#f00'/>"
				+ "<path d='M5 0 H10 V10 H5 Z' style='fill:rgb(0,0,255)'/>"
				+ "<defs><circle id='c' cx='5' cy='5' r='5' fill='lime'/></defs></svg>");
		assertNotNull(doc);
		// A 10x10 viewBox drawn into 20x20 scales by 2. The red rect covers x 0-9 and the blue
		// path covers x 10-19.
		Bitmap b = SvgDocument.renderBitmap(doc, 20, 20);
		// Both sample points lie inside the defs circle, which is centred at (10, 10) with radius
		// 10 after scaling. Their red and blue colours therefore also show that the defs were not
		// drawn.
		assertEquals(Color.RED, b.getPixel(4, 10));
		assertEquals(Color.BLUE, b.getPixel(15, 10));
	}

	@Test
	public void useDessineLaDefinitionDecalee() {
		SvgDocument doc = lire("<svg viewBox='0 0 20 10'><defs><rect id='r' width='10' height='10' fill='#00ff00'/></defs>"
				+ "<use href='#r' x='10'/></svg>");
		// A 20x10 viewBox drawn into 20x10 is 1:1.
		Bitmap b = SvgDocument.renderBitmap(doc, 20, 10);
		// The rect inside defs leaves x 5 transparent (0), while the use shifts it by x 10 so that
		// x 15 is green.
		assertEquals(0, b.getPixel(5, 5));
		assertEquals(Color.GREEN, b.getPixel(15, 5));
	}

	@Test
	public void lesArcsRestentDansLeContourCourant() {
		// Arc tourné puis Z : le contour se ferme sur son M, le coin haut-gauche est rempli.
		Bitmap b = SvgDocument.renderBitmap(lire("<svg viewBox='0 0 10 10'>"
				+ "<path d='M0 0 L0 10 A5 5 45 0 0 10 10 L10 0 Z' fill='#f00'/></svg>"), 20, 20);
		// At scale 2, pixel (4, 4) is the point (2, 2) near the top-left corner, which lies inside
		// the contour closed by Z.
		assertEquals(Color.RED, b.getPixel(4, 4));
		// Arc dont les extrémités sont confondues : omis, le reste du tracé se dessine.
		b = SvgDocument.renderBitmap(lire("<svg viewBox='0 0 10 10'>"
				+ "<path d='M0 0 L10 0 A5 5 0 0 1 10 0 L10 10 L0 10 Z' fill='#f00'/></svg>"), 20, 20);
		// The degenerate arc starts and ends at (10, 0). Skipping it leaves the square 0-10, whose
		// centre is pixel (10, 10).
		assertEquals(Color.RED, b.getPixel(10, 10));
	}

	@Test
	public void laTransformationDUnGroupeTransparentNeDebordePasSurLeSuivant() {
		Bitmap b = SvgDocument.renderBitmap(lire("<svg viewBox='0 0 20 10'>"
				+ "<g opacity='0.5' transform='translate(10,0)'><rect width='10' height='10' fill='#00f'/></g>"
				+ "<rect width='10' height='10' fill='#f00'/></svg>"), 20, 10);
		// The translated blue group only covers x 10-19. Had its translate reached the second
		// rect, the red would move to x 10-19 and leave x 5 empty.
		assertEquals(Color.RED, b.getPixel(5, 5));
	}

	@Test
	public void unFichierSansRacineSvgNeDonneRien() {
		// Text with no svg root gives null, and so does text that breaks off inside an unclosed
		// attribute.
		assertNull(lire("<html><body/></html>"));
		assertNull(lire("<svg><path d='M0 0 L"));
	}
}
