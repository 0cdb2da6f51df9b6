/*
 * Action bar model for a window. Setters store the button visibility, the left action and the
 * colours; appliquer then copies them onto the activity's platform ActionBar, if it has one.
 * Scroll hiding keeps the latest offset, and onAnimationEnd uses it to show or hide the bar.
 * Handlers run through appelPCode, and navigation selections post an ActionBarPCodeTask instead of
 * running code inline.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.SearchView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Barre d'action d'une fenêtre : titre de la fenêtre, bouton gauche (retour) et bouton droit,
 * appliqués à la barre d'action de l'activité quand elle en a une.
 */
public abstract class WDActionBar extends ElementUi implements android.animation.Animator.AnimatorListener {

	/** Action du bouton gauche : fermer la fenêtre (retour). */
	public static final int ACTION_RETOUR = 1;

	/**
	 * When set, this window takes precedence over getFenetreMere in clicBoutonGauche.
	 */
	private WDFenetre fenetre = null;
	private boolean boutonGaucheVisible = false;
	private int actionBoutonGauche = 0;
	private boolean boutonDroitVisible = false;
	/**
	 * Starts at -1; appliquer and getBackgroundColor skip it whenever versCouleurAndroid turns it
	 * into null.
	 */
	private int couleurFond = -1;

	public void setFenetre(WDFenetre fenetre) {
		this.fenetre = fenetre;
	}

	public void setParamBoutonGauche(boolean visible, int action, String image, String libelle) {
		boutonGaucheVisible = visible;
		actionBoutonGauche = action;
	}

	public void setParamBoutonDroit(boolean visible, int action, String image, String libelle) {
		boutonDroitVisible = visible;
	}

	public void setStyleActionBar(int couleurTexte, int couleurFondWL, boolean ombre) {
		couleurFond = couleurFondWL;
	}

	public void setImageFond(String image) {
	}

	public void setStyleBarreNavigation(int couleurFondWL, int couleurIcones) {
		couleurFondNavigation = couleurFondWL;
	}

	/**
	 * The field is declared after its setter; Java field order does not affect this.
	 */
	private int couleurFondNavigation = -1;

	/**
	 * Couleur (Android) du fond de la barre de navigation : la sienne, sinon celle de la barre d'action ; -2 si
	 * aucune n'est définie (la barre garde son fond par défaut).
	 */
	int getBackgroundColor() {
		// The navigation colour is tried first. If it converts to null, the action bar colour is
		// tried, and if that is null too, -2 is returned.
		Integer c = ChampControl.versCouleurAndroid(couleurFondNavigation);
		if (c == null) {
			c = ChampControl.versCouleurAndroid(couleurFond);
		}
		return c != null ? c : -2;
	}

	/** Icône d'une option de la barre de navigation (image du projet ou fichier) ; null sans image. */
	android.graphics.drawable.Drawable getIconDrawable(String image) {
		return fr.pcsoft.wdjava.ui.image.ImageLoader.getDrawable(image);
	}

	/**
	 * Une option de la barre de navigation est sélectionnée : la valeur de la barre change, son traitement
	 * « À chaque modification » est lancé sauf sélection par programmation sans évènement.
	 */
	void onNavigationOptionSelected(WDNavigationBarOption option, boolean sansEvenement) {
		// With sansEvenement true, nothing is posted and no handler runs.
		if (!sansEvenement) {
			// The task is queued on the UI thread dispatcher, so the handler runs later, not
			// inside this call.
			fr.pcsoft.wdjava.thread.UiThreadDispatcher.postQueued(new ActionBarPCodeTask(this));
		}
	}

	/** Décalage de masquage courant de la barre (0 : affichée entièrement). */
	private int hideOffset = 0;

	/** Masque en partie la barre d'action de l'activité (défilement du contenu) : décalage en pixels. */
	void setHideOffset(int offset) {
		// The offset is stored before the bar lookup, so onAnimationEnd sees it even when no
		// activity is current.
		hideOffset = offset;
		Activity activite = ActivityProvider.getCurrentActivity();
		ActionBar barre = activite != null ? activite.getActionBar() : null;
		// The offset is applied only when the bar has hide-on-content-scroll enabled; otherwise it
		// is just remembered.
		if (barre != null && barre.isHideOnContentScrollEnabled()) {
			barre.setHideOffset(offset);
		}
	}

	@Override
	public void onAnimationStart(android.animation.Animator animation) {
	}

	/** Fin du masquage animé : la barre est masquée si elle est entièrement décalée, réaffichée si le décalage est nul. */
	@Override
	public void onAnimationEnd(android.animation.Animator animation) {
		Activity activite = ActivityProvider.getCurrentActivity();
		ActionBar barre = activite != null ? activite.getActionBar() : null;
		if (barre == null) {
			return;
		}
		// For example, with a bar height of 56: offset 0 shows the bar, offset 56 or more hides
		// it, and offset 30 leaves it as it is.
		if (hideOffset == 0) {
			barre.show();
		}
		else if (hideOffset >= barre.getHeight()) {
			barre.hide();
		}
	}

	@Override
	public void onAnimationCancel(android.animation.Animator animation) {
	}

	@Override
	public void onAnimationRepeat(android.animation.Animator animation) {
	}

	/** Reporte la configuration sur la barre d'action de l'activité. */
	public void appliquer(Activity activite) {
		// Without a platform action bar, none of the stored settings are applied.
		ActionBar barre = activite.getActionBar();
		if (barre == null) {
			return;
		}
		barre.setDisplayHomeAsUpEnabled(boutonGaucheVisible);
		Integer c = ChampControl.versCouleurAndroid(couleurFond);
		// The background changes only when the colour converts; otherwise the bar keeps its
		// current drawable.
		if (c != null) {
			barre.setBackgroundDrawable(new ColorDrawable(c));
		}
	}

	private boolean barreRechercheVisible = false;
	private String texteRecherche = "";

	public boolean isSearchBarVisible() {
		return barreRechercheVisible;
	}

	/** Affiche (avec le texte donné) ou masque le champ de recherche de la barre d'action de l'activité courante. */
	public void setSearchBarVisible(boolean visible, String texte) {
		// The state is stored before the activity lookup, so it persists even when no activity is
		// current and nothing is applied yet.
		barreRechercheVisible = visible;
		texteRecherche = texte != null ? texte : "";
		final Activity activite = ActivityProvider.getCurrentActivity();
		if (activite != null) {
			// The action bar's views are changed on the UI thread. The runnable reads the fields
			// when it runs, so a later call made before then changes what is applied.
			activite.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					appliquerRecherche(activite);
				}
			});
		}
	}

	private void appliquerRecherche(Activity activite) {
		ActionBar barre = activite.getActionBar();
		if (barre == null) {
			return;
		}
		if (barreRechercheVisible) {
			// A new SearchView replaces any earlier custom view each time the bar is shown;
			// setQuery with false fills the text without submitting it.
			SearchView vue = new SearchView(activite);
			vue.setIconified(false);
			vue.setQuery(texteRecherche, false);
			barre.setCustomView(vue);
			barre.setDisplayShowCustomEnabled(true);
		}
		else {
			// Custom display is turned off and the custom view is removed, which hides the search
			// field.
			barre.setDisplayShowCustomEnabled(false);
			barre.setCustomView(null);
		}
	}

	/** Lance le traitement (évènement) de numéro donné de la barre ; rend ce que rend le traitement (null sans traitement). */
	public WDObjet appelPCode(int indiceTraitement) {
		// Same one-slot pattern as WDElementBase.appelPCode, but with no prior checks, so every
		// index reaches executerTraitement.
		WDObjet[] resultat = new WDObjet[1];
		executerEvenement(() -> resultat[0] = executerTraitement(indiceTraitement));
		return resultat[0];
	}

	/** Code d'un traitement de la barre : celui que la fenêtre générée lui donne, aucun par défaut. */
	protected WDObjet executerTraitement(int indiceTraitement) {
		return null;
	}

	public boolean isBoutonGaucheVisible() {
		return boutonGaucheVisible;
	}

	/** Clic sur le bouton gauche : l'action retour ferme la fenêtre. */
	public void clicBoutonGauche() {
		// The window given through setFenetre comes first; otherwise the containing window is
		// used.
		WDFenetre f = fenetre != null ? fenetre : getFenetreMere();
		// All three conditions must hold; any other action value, a hidden button or no window
		// makes the click do nothing.
		if (boutonGaucheVisible && actionBoutonGauche == ACTION_RETOUR && f != null) {
			f.ferme();
		}
	}
}
