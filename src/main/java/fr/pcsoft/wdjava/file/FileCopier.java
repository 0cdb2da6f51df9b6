/*
 * Copies one file by streaming its content into the destination. It then optionally copies the
 * modification date and deletes the source to make a move. Every failure surfaces as SizedEntry.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copie d'un fichier (chemins relatifs : dans le répertoire des données, voir {@link FileManager#getFile(String)}).
 */
public final class FileCopier {

	/** Option : la copie garde la date de modification de l'original. */
	public static final int GARDER_DATE = 0x1;

	private FileCopier() {
	}

	/**
	 * @param options   combinaison de {@link #GARDER_DATE}
	 * @param ecraser   vrai pour remplacer un fichier destination existant (sinon erreur)
	 * @param deplacer  vrai pour supprimer l'original une fois copié
	 */
	public static void copy(String source, String destination, int options, boolean ecraser, boolean deplacer) throws SizedEntry {
		final File in = FileManager.getFile(source);
		final File out = FileManager.getFile(destination, true);
		// Both checks run before any write, so a missing source or a refused overwrite leaves the
		// destination untouched.
		if (!in.isFile()) {
			throw new SizedEntry("Le fichier " + source + " n'existe pas.");
		}
		if (out.exists() && !ecraser) {
			throw new SizedEntry("Le fichier " + destination + " existe déjà.");
		}
		try {
			final InputStream flux = new FileInputStream(in);
			try {
				StreamUtils.copyToFile(flux, out);
			} finally {
				// Closed in finally so that the source stream is released even when copying fails.
				flux.close();
			}
			if ((options & GARDER_DATE) != 0) {
				// Done after the content is written; the result of setLastModified is not checked.
				out.setLastModified(in.lastModified());
			}
			// A move is a copy followed by a delete: if the delete fails, both files remain and
			// the error names the source.
			if (deplacer && !in.delete()) {
				throw new IOException(source);
			}
		} catch (IOException e) {
			throw new SizedEntry("Copie de " + source + " vers " + destination + " impossible.", e.getMessage());
		}
	}
}
