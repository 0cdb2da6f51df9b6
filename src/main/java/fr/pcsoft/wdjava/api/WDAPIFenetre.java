/*
 * Opens, closes and queries WLanguage windows. Every window parameter goes through fenetre(),
 * which accepts only a WDFenetre. ouvrir consumes the pending title set by titreSuivant, so that
 * title applies only to the next window opened by any Ouvre function. Ferme without an argument
 * closes the window of the running code, or else the foreground window.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;

/**
 * Fonctions sur les fenêtres : Ouvre, OuvreFille, Ferme, FenEtat, TitreSuivant.
 */
public class WDAPIFenetre {

	/**
	 * Shared pending title; null means none. It is set by titreSuivant, and read and reset by
	 * ouvrir.
	 */
	private static String titreSuivant = null;

	private static WDFenetre fenetre(WDObjet objet) {
		WDObjet o = objet;
		if (o instanceof WDFenetre) {
			return (WDFenetre) o;
		}
		WDErreurManager.declencherErreur("La fenêtre attendue n'est pas valide : " + (o != null ? o.getNomType() : "null") + ".");
		// Returns null after raising the error, whatever the parameter was.
		return null;
	}

	/** Fenêtre du code en cours d'exécution, sinon celle qui est au premier plan. */
	public static WDFenetre getFenetreEnCours() {
		ElementUi e = WDAppelContexte.getContexte().getCurrentElement();
		WDFenetre f = e != null ? e.getFenetreMere() : null;
		// Falls back to the foreground window when there is no current element or it has no parent
		// window.
		return f != null ? f : WDFenetre.getFenetreCourante();
	}

	private static void ouvrir(WDObjet objet, WindowMode mode, WDObjet[] parametres) {
		WDFenetre f = fenetre(objet);
		String titre = titreSuivant;
		// Cleared before the window opens, so the title is consumed even if opening fails and
		// never carries over to a later window.
		titreSuivant = null;
		if (titre != null) {
			f.setTitreOuverture(titre);
		}
		f.ouvre(mode, parametres);
	}

	public static void ouvre(WDObjet fen, WDObjet... parametres) {
		// Ouvre opens a modal window; OuvreFille uses FILLE and OuvreSoeur uses NON_MODALE.
		ouvrir(fen, WindowMode.MODALE, parametres);
	}

	public static void ouvreFille(WDObjet fen, WDObjet[] parametres) {
		ouvrir(fen, WindowMode.FILLE, parametres);
	}

	public static void ouvreFille(WDObjet fen) {
		ouvrir(fen, WindowMode.FILLE, null);
	}

	public static void ouvreSoeur(WDObjet fen, WDObjet[] parametres) {
		ouvrir(fen, WindowMode.NON_MODALE, parametres);
	}

	/** Ferme la fenêtre du code en cours. */
	public static void ferme() {
		WDFenetre f = getFenetreEnCours();
		if (f != null) {
			f.ferme();
		}
	}

	public static void ferme(WDObjet fen) {
		fenetre(fen).ferme();
	}

	/** État de la fenêtre (8 si elle n'est pas ouverte). */
	public static WDObjet fenEtat(WDObjet fen) {
		return new WDEntier4(fenetre(fen)._getEtat());
	}

	/** Change l'état de la fenêtre ; 8 la ferme. */
	public static void fenEtat(WDObjet fen, WDObjet etat) {
		// The state is taken as an int from the WLanguage value; the int overload below passes it
		// unchanged.
		fenetre(fen).setEtat(etat.getInt());
	}

	public static void fenEtat(WDObjet fen, int etat) {
		fenetre(fen).setEtat(etat);
	}

	/** Titre de la prochaine fenêtre ouverte. */
	public static void titreSuivant(String titre) {
		titreSuivant = titre;
	}
}
