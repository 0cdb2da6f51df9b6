/*
 * Takes a photo with the phone's camera application through a PhotoCaptureTask bound to the
 * current activity. The work runs inside a call context opened for PhotoLanceAppli, which is
 * closed in finally on every path. The caller always gets a string: the file path, an empty string
 * when no photo was taken, or an empty string after the exception has been reported.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.media.PhotoCaptureTask;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Fonctions WLangage de la caméra du téléphone.
 */
public class WDAPICamera {

	/**
	 * PhotoLanceAppli : prend une photo avec l'application photo du téléphone.
	 *
	 * @return le chemin du fichier de la photo, chaîne vide si aucune photo n'a été prise.
	 */
	public static WDObjet photoLanceAppli() {
		final WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs("PhotoLanceAppli", 32);
		try {
			final PhotoCaptureTask tache = new PhotoCaptureTask(ActivityProvider.getCurrentActivity());
			// getResult is read only after execute2 has returned. A null result becomes "".
			tache.execute2();
			final String chemin = tache.getResult();
			return new WDChaine(chemin != null ? chemin : "");
		} catch (Exception e) {
			WDErreurManager.signalerException(e);
			return new WDChaine("");
		} finally {
			contexte.fermer();
		}
	}
}
