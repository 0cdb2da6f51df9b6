/*
 * Checks CipherUtil with MODE_NONE. encryptFile copies the source bytes unchanged over an existing
 * destination. decryptFile with a missing source raises SizedEntry. The files are created in a new
 * temporary directory on each run, so runs never see each other's files.
 */
package fr.pcsoft.wdjava.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.file.SizedEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Without encryption a file is copied as it is (an existing copy is replaced); a missing source is an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CipherUtilTest
{
	@Test
	public void sansCryptageLeFichierEstCopie() throws Exception
	{
		final File dossier = Files.createTempDirectory("cipher").toFile();
		final File source = new File(dossier, "releve.txt");
		final File copie = new File(dossier, "copie.txt");
		final byte[] contenu = "solde=1500".getBytes("UTF-8");
		try (FileOutputStream out = new FileOutputStream(source)) { out.write(contenu); }
		// The destination is filled beforehand with two different bytes, so the comparison proves
		// it was overwritten rather than kept or appended to.
		try (FileOutputStream out = new FileOutputStream(copie)) { out.write(new byte[] {1, 2}); }

		CipherUtil.encryptFile(source.getPath(), copie.getPath(), "", CipherUtil.MODE_NONE);
		// The copy holds exactly the UTF-8 bytes written to the source.
		assertArrayEquals(contenu, Files.readAllBytes(copie.toPath()));

		try
		{
			CipherUtil.decryptFile(new File(dossier, "absent.txt").getPath(), copie.getPath(), "", CipherUtil.MODE_NONE);
			// Reaching this line means no exception was raised for the missing source.
			fail("source absente");
		}
		catch (SizedEntry attendu)
		{
			// erreur : le fichier source n'existe pas
		}
	}
}
