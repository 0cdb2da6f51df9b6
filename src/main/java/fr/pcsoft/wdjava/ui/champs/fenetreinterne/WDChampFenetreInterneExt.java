/*
 * Internal-window control whose view is a CustomViewPager fed by a ListPagerAdapter, each page
 * being an internal window loaded by name. Selecting a page posts a task that makes that page's
 * window the control's fenetreInterne. Pages loaded by the pager finish their initialisation
 * through finaliserInitInterface. A transition code chooses the page transformer, and it may be
 * set before the view exists.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Champ fenêtre interne à pages : chaque page est une fenêtre interne ; l'utilisateur passe de l'une à l'autre par
 * balayage (horizontal ou vertical) avec la transition choisie.
 */
public class WDChampFenetreInterneExt extends ChampFenetreInterne {

	public static final int TRANSITION_GLISSEMENT = 1;
	public static final int TRANSITION_ZOOM = 2;
	public static final int TRANSITION_ROTATION = 3;
	public static final int TRANSITION_CUBE = 4;

	CustomViewPager viewPager = null;
	/**
	 * The adapter exists from construction, so pages can be added before the pager view is
	 * created.
	 */
	final ListPagerAdapter adapter = new ListPagerAdapter(this);
	private boolean balayageVertical = false;
	/** Nom de la fenêtre interne affichée par chaque page quand le champ parcourt un fichier. */
	String id = null;
	private int transition = 0;

	@Override
	protected View creerVue(Context contexte) {
		viewPager = new CustomViewPager(contexte);
		viewPager.setAdapter(adapter);
		appliquerTransition();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The selected page is handled after this callback returns, through a task posted
				// on the pager.
				viewPager.post(new CurrentPageRunnable(WDChampFenetreInterneExt.this));
			}
		});
		return viewPager;
	}

	/** Ajoute une page affichant la fenêtre interne de ce nom ; renvoie sa position. */
	public int ajouterPage(String nomFenetre, WDObjet[] parametres) {
		adapter.addItem(new PageItem(nomFenetre, parametres));
		// Pages are always appended, so the new page's index is the size minus one: the third page
		// added returns 2.
		return adapter.getSize() - 1;
	}

	public void supprimerToutesLesPages() {
		adapter.clearItems();
		// clearItems has released the windows, so the control drops its reference to one of them.
		fenetreInterne = null;
	}

	/** Recharge toutes les pages et revient à la première. */
	public void reinitialiserPages() {
		if (viewPager != null) {
			// The reset runs later, through the pager's message queue.
			viewPager.post(new ResetPageRunnable(adapter));
		}
	}

	public boolean isBalayageVertical() {
		return balayageVertical;
	}

	public void setBalayageVertical(boolean vertical) {
		balayageVertical = vertical;
	}

	public void setTransition(int typeTransition) {
		transition = typeTransition;
		appliquerTransition();
	}

	private void appliquerTransition() {
		// Before the view exists the code is only stored, and creerVue applies it later.
		if (viewPager == null) {
			return;
		}
		ViewPager.PageTransformer t;
		switch (transition) {
			case TRANSITION_GLISSEMENT:
				t = new SlidePageTransformer(this);
				break;
			case TRANSITION_ZOOM:
				t = new ScalePageTransformer(this);
				break;
			case TRANSITION_ROTATION:
				t = new RotatePageTransformer(this);
				break;
			case TRANSITION_CUBE:
				t = new CubePageTransformer(this);
				break;
			// Any other code, including 0, passes a null transformer, which leaves the pager's
			// default sliding.
			default:
				t = null;
				break;
		}
		viewPager.setPageTransformer(true, t);
	}

	/** Fin de l'initialisation d'une page chargée par le pager : globales puis code d'initialisation. */
	void finaliserInitInterface(WDFenetreInterne fi, WDObjet[] parametres) {
		// Without parameters, the global declaration step is skipped.
		if (parametres != null) {
			fi.execDeclarationGlobales(parametres);
		}
		fi.execPCodeInitialisation();
		PageItem courante = adapter.getCurrentItem();
		// Only the page currently shown becomes the control's window and raises the change event.
		// Pages loaded ahead off screen do not.
		if (courante != null && courante.getFenetreInterne() == fi) {
			onPageAffichee(courante, true);
		}
	}

	/** Charge la fenêtre interne de ce nom pour une page du champ et l'initialise ; null si elle n'existe pas. */
	WDFenetreInterne chargerFenetreInterne(String nomFenetre, WDObjet[] parametres) {
		// les globales sont déclarées une fois, par finaliserInitInterface
		WDFenetreInterne fi = WDFenetreInterne.load(nomFenetre, getFenetreMere(), null);
		if (fi != null) {
			fi.setPere(this);
			finaliserInitInterface(fi, parametres);
		}
		return fi;
	}

	/** La page devient la page courante du champ : sa fenêtre interne est celle du champ. */
	void onPageAffichee(PageItem page, boolean bEvenement) {
		WDFenetreInterne fi = page.getFenetreInterne();
		// A page whose window is missing or still pending is ignored here.
		if (fi == null || fi.isPendingInit()) {
			return;
		}
		fenetreInterne = fi;
		if (bEvenement) {
			// la page affichée est la valeur du champ : ses écouteurs sont prévenus du changement
			onModifChamp();
		}
	}

	@Override
	public void release() {
		// Windows are released here first, so the parent release finds fenetreInterne null and
		// does not release it again.
		adapter.releaseItems();
		fenetreInterne = null;
		viewPager = null;
		super.release();
	}
}
