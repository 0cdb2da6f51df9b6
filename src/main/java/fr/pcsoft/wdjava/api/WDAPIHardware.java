package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.VersionMinimale;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.materiel.GestionLuminosite;
import fr.pcsoft.wdjava.materiel.GestionVolume;
import fr.pcsoft.wdjava.materiel.MaterielException;
import fr.pcsoft.wdjava.materiel.VerificationIdentite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

/**
 * Librairie HARDWARE.
 * 
 */
public class WDAPIHardware {

	/**
	 * Libellés utilisés par les fonctions de la librairie.
	 */
	private static final String[] labels = 	{
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
	};

	private final static char[] toCharArray(String s) {
		final char[] c = s.toCharArray();
		if (c.length==1) {
			c[0] = (char)(c[0] ^ 98);
		}
		return c;
	}
	private final static String decodeChars(char[] c) {
		final int taille = c.length;
		for (int i=0;i<taille;i++) {
			c[i]=(char)(c[i] ^ ((i%5 != 0) ? ((i%5 != 1) ? ((i%5 != 2) ? ((i%5 != 3) ? 98 : 94) : 1) : 14) : 99));
		}
		return new String(c).intern();
	}

	/**
	 * Recherche la fenêtre désignée par un objet.<br>
	 * Cet objet pouvant être une fenêtre ou un champ contenu dans une fenêtre.
	 * 
	 * @param objet
	 *            un objet faisant référence à un champ ou à une fenêtre.
	 * @param pIds
	 *            l'indice repris dans le message d'erreur.
	 * @param iIs
	 *            premier indicateur transmis à la recherche.
	 * @param errorOnError
	 *            second indicateur transmis à la recherche.
	 * @return la fenêtre trouvée, ou null en cas d'erreur
	 */
	protected final static WDFenetre findWindowField(WDObjet objet,
			int pIds, boolean iIs, boolean errorOnError) {
		WDFenetre retour = null;
		try {
			retour = ObjetResolver.getFenetre(objet, iIs, errorOnError);
		} catch (WDException pE) {
			WDErreurManager.signalerErreur(new String[]{
					MessageFormatter.formater(labels[1], pIds + ""),
					pE.getMessage()});
		}
		return retour;
	}

	/**
	 * Récupère le volume.
	 * 
	 * @param mode
	 *            Le mode audio utilisé.
	 * @param sourceAudio
	 *            La source audio.
	 * @return Le volume, ou -1 en cas d'erreur.
	 */
	public final static WDEntier4 volumeRecupere(int mode, int sourceAudio) {
		WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[6], false);
		try {
			return new WDEntier4(GestionVolume.getVolume(mode, sourceAudio));
		} catch(MaterielException pE) {
			WDErreurManager.signalerErreur(_contexte, pE.getMessage(), pE.getCodeErreur());
		} finally {
			_contexte.fermer();
		}
		return new WDEntier4(-1);
	}

	/**
	 * Récupère le volume pour un mode audio, avec la source audio par défaut.
	 * 
	 * @param mode
	 *            Le mode audio utilisé.
	 * @return Le volume, ou -1 en cas d'erreur.
	 */
	public final static WDEntier4 volumeRecupere(int mode) {
		return volumeRecupere(mode, 0);
	}

	/**
	 * Récupère le volume avec les paramètres par défaut.
	 * 
	 * @return Le volume, ou -1 en cas d'erreur.
	 */
	public final static WDEntier4 volumeRecupere() {
		return volumeRecupere(2, 0);
	}

	/**
	 * Modifie le volume.
	 * 
	 * @param nouveauVolume
	 *            Le nouveau volume.
	 * @param mode
	 *            Le mode audio utilisé.
	 * @param audio
	 *            La source audio.
	 * @return Le résultat de la modification, ou -1 en cas d'erreur.
	 */
	public static WDEntier4 volumeModifie(int nouveauVolume, int mode, int audio) {
		WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[7], true);
		try {
			return new WDEntier4(GestionVolume.setVolume(nouveauVolume,mode, audio));
		} catch(MaterielException pE) {
			WDErreurManager.signalerErreur(_contexte, pE.getMessage(), pE.getCodeErreur());
		} finally {
			_contexte.fermer();
		}
		return new WDEntier4(-1);
	}

	/**
	 * Modifie le volume avec la source audio par défaut.
	 * 
	 * @param nouveauVolume
	 *            Le nouveau volume.
	 * @param mode
	 *            Le mode audio utilisé.
	 * @return Le résultat de la modification, ou -1 en cas d'erreur.
	 */
	public static WDEntier4 volumeModifie(int nouveauVolume, int mode) {
		return volumeModifie(nouveauVolume, mode, 0);
	}

	/**
	 * Modifie le volume avec les paramètres par défaut.
	 * 
	 * @param nouveauVolume
	 *            Le nouveau volume.
	 * @return Le résultat de la modification, ou -1 en cas d'erreur.
	 */
	public static WDEntier4 volumeModifie(int nouveauVolume) {
		return volumeModifie(nouveauVolume, 2, 0);
	}

	/**
	 * Récupère le réglage des boutons physiques de volume pour une fenêtre.
	 * 
	 * @param fen
	 *            la fenêtre ou son nom.
	 * @return le réglage courant.
	 */
	public final static WDEntier4 volumeBoutonPhysique(WDObjet fen) {
		WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[2], true);

		try {
			final WDFenetre fenetre = findWindowField(fen, 1, true, true);
			return new WDEntier4(GestionVolume.getVolumeBoutonPhysique(fenetre));
		} finally {
			_contexte.fermer();
		}
	}

	/**
	 * Récupère le réglage des boutons physiques de volume pour la fenêtre en cours.
	 * 
	 * @return le réglage courant.
	 */
	public final static WDEntier4 volumeBoutonPhysique() {
		return volumeBoutonPhysique(null);
	}

	/**
	 * Modifie le réglage des boutons physiques de volume pour une fenêtre.
	 * 
	 * @param fen
	 *            la fenêtre ou son nom.
	 * @param valeur
	 *            le nouveau réglage.
	 * @return <i>TRUE</i>: Si ça a marché.<br>
	 *         <i>FALSE</i>: Si ça n'a pas marché.
	 */
	public final static WDBooleen volumeBoutonPhysique(WDObjet fen, int valeur) {
		WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[2], true);

		try {
			final WDFenetre fenetre = findWindowField(fen, 1, true, true);
			try {
				GestionVolume.setVolumeBoutonPhysique(fenetre,valeur);
				return new WDBooleen(true);
			} catch(MaterielException pE) {
				WDErreurManager.signalerErreur(_contexte, pE.getMessage(), pE.getCodeErreur());
			}
		} finally {
			_contexte.fermer();
		}
		return new WDBooleen(false);
	}

	/**
	 * Indique si le niveau de luminosité est automatiquement ou non géré par le
	 * système.
	 * 
	 * @return true : Niveau de luminosité automatique, false : Niveau de
	 *         luminosité manuel.
	 */
	@VersionMinimale(version = AndroidVersion.FROYO)
	public final static WDBooleen luminositeAuto() {
		final WDContexte iContexte = ContexteGestionnaire.creerContexte(labels[5],
				false);
		try {
			return new WDBooleen(GestionLuminosite.isLuminositeAuto());
		} finally {
			iContexte.fermer();
		}
	}

	/**
	 * Permet de modifier le niveau de luminosité automatique de l'écran.
	 * 
	 * @param actif
	 *            Indique si la luminosité doit être automatique ou non.
	 */
	@VersionMinimale(version = AndroidVersion.FROYO)
	public final static void luminositeAuto(boolean actif) {
		final WDContexte iContexte = ContexteGestionnaire.creerContexte(labels[5],
				true);
		try {
			GestionLuminosite.setLuminositeAuto(actif);
		} catch(ExecutionListener pE) {
			WDErreurManager.signalerException(pE);
		} finally {
			iContexte.fermer();
		}
	}

	/**
	 * Permet de modifier le niveau de luminosité courant de l'écran.
	 * 
	 * @param nouvelleValeur
	 *            La nouvelle valeur de luminosité de l'écran.
	 */
	public final static void luminositeModifie(int nouvelleValeur) {
		final WDContexte iContexte = ContexteGestionnaire.creerContexte(labels[4],
				true);
		try {
			GestionLuminosite.setLuminosite(nouvelleValeur);
		} catch(ExecutionListener pE) {
			WDErreurManager.signalerException(pE);
		} finally {
			iContexte.fermer();
		}
	}

	/**
	 * Permet de récupérer le niveau de luminosité courant de l'écran.
	 * 
	 * @return La valeur de luminosité de l'écran.
	 */
	public final static WDEntier4 luminositeRecupere() {
		final WDContexte iContexte = ContexteGestionnaire.creerContexte(labels[3],
				true);
		try {
			return new WDEntier4(GestionLuminosite.getLuminosite());
		} finally {
			iContexte.fermer();
		}
	}

	/**
	 * Demande à l'utilisateur de confirmer son identité, avec le titre par défaut.
	 * 
	 * @param msg
	 *            Message affiché à l'utilisateur.
	 * @param callback
	 *            Procédure appelée avec le résultat de la vérification.
	 */
	public final static void verifieIdentiteUtilisateur(String msg,
			CallbackSource callback) {
		verifieIdentiteUtilisateur(msg, callback,
				MessageFormatter.getLibelle(labels[8]));
	}

	/**
	 * Demande à l'utilisateur de confirmer son identité.
	 * 
	 * @param msg
	 *            Message affiché à l'utilisateur.
	 * @param callback
	 *            Procédure appelée avec le résultat de la vérification.
	 * @param title
	 *            Titre de la demande.
	 */
	public final static void verifieIdentiteUtilisateur(String msg,
			CallbackSource callback, String title) {
		WDContexte contexte = ContexteGestionnaire.creerContexte(labels[0], 45,
				AndroidVersion.MARSHMALLOW.getNumero());
		try {
			VerificationIdentite.verifier(callback, msg, title);
		} finally {
			contexte.fermer();
		}
	}
}
