/*
 * Opens a URL or a file with whichever app handles it by sending an ACTION_VIEW intent. The intent
 * is started from the current activity when there is one and from the application context
 * otherwise. The other methods are wrappers that feed lanceAppliAssociee.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Lancement d'applications du téléphone.
 */
public class WDAppUtils {

	/**
	 * Ouvre une adresse (URL, tel:, mailto:...) ou un fichier avec l'application que le téléphone y associe.
	 *
	 * @throws CoreException si aucune application ne sait l'ouvrir.
	 */
	public static void lanceAppliAssociee(String cible) throws CoreException {
		final Uri uri = Uri.parse(cible);
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// Only a scheme of two or more letters is taken as an address; a one-letter scheme such as
		// "C:/x" and a plain path go to the file branch.
		if (uri.getScheme() != null && uri.getScheme().length() > 1) {
			intent.setData(uri);
		} else {
			// un chemin de fichier : type MIME d'après l'extension
			final File fichier = new File(cible);
			final String extension = MimeTypeMap.getFileExtensionFromUrl(fichier.getName());
			final String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension != null ? extension.toLowerCase() : "");
			intent.setDataAndType(Uri.fromFile(fichier), type != null ? type : "*/*");
			// Grants the receiving app read access to the file's Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		final Activity activite = ActivityProvider.getCurrentActivity();
		final Context contexte = activite != null ? activite : AppManager.getInstance().getContext();
		if (activite == null) {
			// Starting an activity from a context that is not an activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			contexte.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new CoreException("Aucune application n'est associée à " + cible, e.getMessage());
		}
	}

	/** Ouvre une URL avec l'application associée (synonyme de lanceAppliAssociee). */
	public static void openUrl(String url) throws CoreException {
		lanceAppliAssociee(url);
	}

	/** Ouvre un fichier téléchargé (Uri rendue par le gestionnaire de téléchargements) avec l'application associée. */
	public static void openDownloadedFile(Uri fichier) throws CoreException {
		// A content or file Uri has a scheme, so it reaches the viewer as is through setData.
		lanceAppliAssociee(fichier.toString());
	}

	/** Adresse (Uri) d'un fichier local. */
	public static Uri getFileUri(File fichier) {
		return Uri.fromFile(fichier);
	}

	public static Uri getUriFromFile(File fichier) {
		return getFileUri(fichier);
	}
}
