/*
 * Checks that findFont maps a family name plus bold and italic flags to one of the standard
 * PostScript fonts. An unknown name falls back to the given type with the style applied, or gives
 * null when no fallback is given. It also checks that getCharWidth returns the standard metric
 * widths, such as 667 for Helvetica 'A'.
 */
package fr.pcsoft.wdjava.print.postscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Choix d'une police standard d'après un nom et un style, et chasse de ses caractères. */
public class StandardFontTest {

	@Test
	public void familleEtStyleDonnentLaPoliceStandard() {
		// The third and fourth arguments are bold and italic, and the fifth is the fallback type.
		StandardFont gras = StandardFont.findFont("Arial", true, false, null);
		assertEquals(PsFontType.HELVETICA_BOLD, gras.getType());
		assertEquals("Helvetica-Bold", gras.getFontName());
		assertEquals(PsFontType.TIMES_BOLD_ITALIC, StandardFont.findFont("Times New Roman", true, true, null).getType());
		// nom inconnu : la police de repli donnée, stylée
		assertEquals(PsFontType.COURIER_OBLIQUE, StandardFont.findFont("Inconnue", false, true, PsFontType.COURIER).getType());
		// With an unknown name and a null fallback, no font is returned.
		assertNull(StandardFont.findFont("Inconnue", false, false, null));
	}

	@Test
	public void chasseDesCaracteres() {
		StandardFont helvetica = StandardFont.getFont(PsFontType.HELVETICA);
		assertEquals(667, helvetica.getCharWidth('A'));
		// An accented character resolves through the code page to its own width.
		assertEquals(556, helvetica.getCharWidth('é'));
		assertEquals(833, helvetica.getCharWidth('m'));
		// caractère hors de la page de code : celui de '?'
		assertEquals(helvetica.getCharWidth('?'), helvetica.getCharWidth('\u4e00'));
		// Courier : chasse fixe
		assertEquals(600, StandardFont.getFont(PsFontType.COURIER).getCharWidth('W'));
	}
}
