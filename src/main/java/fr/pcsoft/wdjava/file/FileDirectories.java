/*
 * Picks a directory for the application's files by type and makes sure it exists before returning
 * it. Type 0 asks for the app's downloads folder on external storage. Any other type, or a missing
 * context, falls back to the data directory, and then to the JVM temporary directory.
 */
package fr.pcsoft.wdjava.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Répertoires de l'application par type (0 : téléchargements, sinon : données de l'application).
 */
public final class FileDirectories {
	/** Répertoire des fichiers téléchargés par l'application (stockage externe propre à l'application). */
	public static final int TELECHARGEMENTS = 0;

	/**
	 * Never returns null. The chain ends on java.io.tmpdir, so a caller always gets some
	 * directory, even when no AppManager instance exists yet.
	 */
	public static File getDirectory(int type) {
		final AppManager app = AppManager.getInstance();
		final Context contexte = app == null ? null : app.getContext();
		File rep = null;
		// getExternalFilesDir returns null when external storage is not available, so this can
		// leave rep null even for type 0.
		if (type == TELECHARGEMENTS && contexte != null) {
			rep = contexte.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		}
		// Any type other than TELECHARGEMENTS, for example 1, lands here directly and gets the
		// data directory.
		if (rep == null) {
			rep = app == null ? null : app.getDataDirectory();
		}
		if (rep == null) {
			rep = new File(System.getProperty("java.io.tmpdir"));
		}
		// The result of mkdirs is ignored, because it is false when the directory already exists;
		// callers still get the File even if creation failed.
		rep.mkdirs();
		return rep;
	}

	private FileDirectories() {}
}
