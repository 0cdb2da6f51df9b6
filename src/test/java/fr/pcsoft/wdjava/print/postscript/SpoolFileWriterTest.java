/*
 * Opens a spool file and checks that the default page is portrait. It then checks that switching
 * to landscape makes the page wider than it is high.
 */
package fr.pcsoft.wdjava.print.postscript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Orientation de la page du fichier d'impression. */
public class SpoolFileWriterTest {

	@Test
	public void laPageA4ParDefautEstEnPortraitEtPasseEnPaysage() throws Exception {
		File fichier = File.createTempFile("spool", ".ps");
		fichier.deleteOnExit();
		SpoolFileWriter spool = SpoolFileWriter.open(fichier);
		try {
			assertFalse(spool.isLandscape());
			spool.setLandscape(true);
			assertTrue(spool.getWidth() > spool.getHeight());
		} finally {
			// dispose runs in finally, so the writer is released even when an assertion fails.
			spool.dispose();
		}
	}
}
