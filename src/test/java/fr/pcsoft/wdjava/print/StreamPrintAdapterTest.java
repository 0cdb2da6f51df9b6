/*
 * Writes a printable stream twice through StreamPrintAdapter.onWrite, each time into a fresh
 * temporary file. It checks that both files hold the whole content.
 */
package fr.pcsoft.wdjava.print;

import static org.junit.Assert.assertEquals;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Envoi d'un flux au service d'impression. */
@RunWith(RobolectricTestRunner.class)
public class StreamPrintAdapterTest {

	@Test
	public void uneSecondeEcritureRedonneToutLeDocument() throws Exception {
		StreamPrintAdapter adaptateur = new StreamPrintAdapter("doc", new ByteArrayInputStream("contenu".getBytes("UTF-8")));
		for (int i = 0; i < 2; i++) {
			File fichier = File.createTempFile("impression", ".pdf");
			fichier.deleteOnExit();
			FileOutputStream sortie = new FileOutputStream(fichier);
			FileDescriptor descripteur = sortie.getFD();
			// A ParcelFileDescriptor subclass that hands out the file stream's descriptor, so that
			// onWrite writes into the temporary file.
			ParcelFileDescriptor destination = new ParcelFileDescriptor((ParcelFileDescriptor) null) {
				@Override
				public FileDescriptor getFileDescriptor() {
					return descripteur;
				}
			};
			adaptateur.onWrite(new PageRange[] { PageRange.ALL_PAGES }, destination, new CancellationSignal(),
					new PrintDocumentAdapter.WriteResultCallback() {});
			// Closed before reading, so that everything written has reached the file.
			sortie.close();
			// On the second pass this checks that the adapter gives the content again. A stream
			// read once to its end would leave the second file empty.
			assertEquals("contenu", new String(Files.readAllBytes(fichier.toPath()), "UTF-8"));
		}
		adaptateur.onFinish();
	}
}
