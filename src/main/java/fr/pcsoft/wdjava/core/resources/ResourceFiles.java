/*
 * Copies a file shipped with the app into a device directory, so engines that need a real file
 * path can read it; the source is opened through ResourceLoader.openStream.
 */
package fr.pcsoft.wdjava.core.resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fichiers livrés avec l'application (ressource brute, asset) recopiés dans un répertoire de l'appareil, pour les
 * moteurs qui lisent des fichiers (données de l'OCR...).
 */
public final class ResourceFiles
{
	private ResourceFiles()
	{
	}

	/**
	 * Recopie le fichier livré nom dans le répertoire ; un fichier déjà présent n'est remplacé que si remplacer.
	 *
	 * @return le fichier recopié
	 * @throws IOException si le fichier livré est introuvable ou ne peut être écrit
	 */
	public static File extract(String nom, String repertoire, boolean remplacer) throws IOException
	{
		File cible = new File(repertoire, nom);
		// An existing file is returned untouched unless remplacer is true, which makes repeated
		// calls cheap.
		if (cible.exists() && !remplacer)
			return cible;
		InputStream is = ResourceLoader.openStream(nom);
		if (is == null)
			throw new IOException("Fichier " + nom + " introuvable dans l'application.");
		try
		{
			OutputStream os = new FileOutputStream(cible);
			try
			{
				byte[] buffer = new byte[8192];
				int lu;
				// read returns -1 at the end of the stream; writing only lu bytes keeps a short
				// last read from copying stale buffer bytes.
				while ((lu = is.read(buffer)) >= 0)
					os.write(buffer, 0, lu);
			}
			finally
			{
				os.close();
			}
		}
		finally
		{
			// The outer finally closes the source even if the target file cannot be opened.
			is.close();
		}
		return cible;
	}
}
