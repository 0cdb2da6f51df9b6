/*
 * Paged control that browses a data file. creerVue reuses the parent's pager but installs this
 * class's own FenetreInterneAdapter in place of the page list. setFichierParcouru gives that
 * adapter the file, the sort item and the direction, loads the page with the given window name and
 * refreshes. dechargerFenetreInterne frees a page's window once it is no longer shown.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;

/**
 * Champ fenêtre interne parcourant un fichier de données : chaque page affiche la même fenêtre interne
 * remplie avec un enregistrement (pages précédente, courante et suivante tenues par FenetreInterneAdapter).
 */
public class WDChampFenetreInterneFichier extends WDChampFenetreInterneExt {

	/** Pages du champ : celles des enregistrements du fichier parcouru. */
	final FenetreInterneAdapter adapter = new FenetreInterneAdapter(this);

	/** Pager affichant les pages. */
	CustomViewPager pagerView = null;

	@Override
	protected View creerVue(Context contexte) {
		View v = super.creerVue(contexte);
		pagerView = viewPager;
		// Setting this adapter unregisters the observer of the parent's adapter, so only this one
		// drives the pager from then on.
		pagerView.setAdapter(adapter);
		return v;
	}

	/** Parcourt ce fichier dans l'ordre de la rubrique (à rebours sur demande) ; chaque page affiche la fenêtre interne de ce nom. */
	public void setFichierParcouru(HFElement fichier, FieldDef rubrique, boolean aRebours, String nomFenetre) {
		adapter.getPageManager().setSource(fichier, rubrique, aRebours);
		adapter.loadPage(nomFenetre, nomFenetre, true);
		adapter.notifyDataSetChanged();
	}

	/** La fenêtre interne d'une page qui n'est plus affichée : retirée du pager et libérée. */
	void dechargerFenetreInterne(WDFenetreInterne fi) {
		View v = fi.getCompConteneur();
		if (v != null && v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		// If that window was the control's current one, the reference is cleared so the control
		// does not keep a released window.
		if (fenetreInterne == fi) {
			fenetreInterne = null;
		}
		fi.release();
	}

	@Override
	public void release() {
		// The pages of the browsed file are cleared before the parent release frees the list pages
		// and the pager.
		adapter.clearItems();
		pagerView = null;
		super.release();
	}
}
