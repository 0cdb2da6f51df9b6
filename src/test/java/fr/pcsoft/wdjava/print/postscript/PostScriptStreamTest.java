/*
 * Writes deflated content followed by a text line, and checks the file holds exactly those bytes.
 * This shows that a line can still be written after compressed data.
 */
package fr.pcsoft.wdjava.print.postscript;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Écriture du flux du fichier d'impression. */
public class PostScriptStreamTest {

	@Test
	public void leFluxResteOuvertApresUnContenuCompresse() throws Exception {
		File fichier = File.createTempFile("flux", ".ps");
		fichier.deleteOnExit();
		PostScriptStream flux = new PostScriptStream(new FileOutputStream(fichier));
		flux.writeDeflated("contenu");
		flux.writeLine("suite");
		flux.close();
		byte[] attendu = flux.deflate("contenu");
		ByteArrayOutputStream suite = new ByteArrayOutputStream();
		suite.write(attendu);
		suite.write("suite\n".getBytes("UTF-8"));
		// ISO-8859-1 maps each byte to one character, so comparing the strings compares the bytes.
		assertEquals(new String(suite.toByteArray(), "ISO-8859-1"), new String(Files.readAllBytes(fichier.toPath()), "ISO-8859-1"));
	}
}
