/*
 * Control that shows one internal window inside a FrameLayout. setFenetreInterne loads a window by
 * name, makes this control its parent, runs its initialisation and passes it to
 * changerFenetreInterne. That method detaches and releases the previous window. The view and the
 * window can be created in either order, because placerFenetreInterne attaches the window's view
 * once both exist.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Champ fenêtre interne : affiche une fenêtre interne du projet, chargée par son nom.
 */
public class ChampFenetreInterne extends ChampControl {

	WDFenetreInterne fenetreInterne = null;
	private FrameLayout conteneur = null;

	@Override
	protected View creerVue(Context contexte) {
		conteneur = new FrameLayout(contexte);
		placerFenetreInterne();
		return conteneur;
	}

	/** Charge la fenêtre interne de ce nom (avec ses paramètres) et l'affiche à la place de la précédente. */
	public void setFenetreInterne(String nomFenetre, WDObjet[] parametres) {
		WDFenetreInterne fi = WDFenetreInterne.load(nomFenetre, getFenetreMere(), parametres);
		// For an unknown name, an error is raised and the window currently shown is kept.
		if (fi == null) {
			WDErreurManager.declencherErreur("Fenêtre interne " + nomFenetre + " inconnue.");
			return;
		}
		fi.setPere(this);
		fi.execPCodeInitialisation();
		changerFenetreInterne(fi);
	}

	/** Remplace la fenêtre interne affichée ; l'ancienne est libérée. */
	protected void changerFenetreInterne(WDFenetreInterne fi) {
		// Setting the same window again does not release it.
		if (fenetreInterne != null && fenetreInterne != fi) {
			View ancienne = fenetreInterne.getCompConteneur();
			// The old view is removed only if this container is still its parent.
			if (conteneur != null && ancienne != null && ancienne.getParent() == conteneur) {
				conteneur.removeView(ancienne);
			}
			fenetreInterne.release();
		}
		fenetreInterne = fi;
		placerFenetreInterne();
	}

	private void placerFenetreInterne() {
		if (conteneur != null && fenetreInterne != null) {
			View v = fenetreInterne.getCompConteneur();
			// A view that already has a parent is not added, since Android refuses to add a view
			// that already has a parent.
			if (v.getParent() == null) {
				conteneur.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/** Affiche cette fenêtre interne (null : plus aucune) ; la précédente est libérée. */
	public void setFI(WDFenetreInterne fi) {
		changerFenetreInterne(fi);
	}

	public WDFenetreInterne getFenetreInterneChargee() {
		return fenetreInterne;
	}

	@Override
	public void release() {
		if (fenetreInterne != null) {
			fenetreInterne.release();
			fenetreInterne = null;
		}
		// Once the container is dropped, placement calls do nothing until a new view is created.
		conteneur = null;
		super.release();
	}

	@Override
	public String getNomType() {
		return "Champ fenêtre interne";
	}
}
