/*
 * Base for windows that can run without an activity of their own. ouvre stores the opening
 * parameters and clears the created and initialized flags. The Lifecycle steps then run the global
 * declarations, initialise the window and its fields, and mark the window active. ferme releases
 * every field and clears the flags again. Setters such as setTitre and setCouleur store the value,
 * then push it to the activity or view through the appliquer methods; property access dispatches
 * to one overridable accessor per property.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;

/**
 * Fenêtre qui peut s'ouvrir sans activité (fenêtre d'un widget) : ouvre(WindowOpenParameters) construit ses champs et
 * lance ses initialisations ; chaque propriété passe par une méthode que la fenêtre dérivée redéfinit (par défaut,
 * l'erreur « propriété non disponible ») et les rendus (titre, couleurs) par les méthodes appliquer...
 */
public abstract class AbstractWindow extends WDFenetre {

	/** Les champs de la fenêtre sont construits. */
	protected boolean created = false;
	/** Le code d'initialisation de la fenêtre a été exécuté. */
	protected boolean initialized = false;
	/** La fenêtre est ouverte et reçoit les évènements. */
	protected boolean active = false;
	/** Étapes de l'ouverture : déclarations globales, initialisation des champs, activation. */
	protected final Lifecycle lifecycle = new Lifecycle();

	private WindowOpenParameters parametresOuverture = null;

	protected final class Lifecycle {
		public void init() {
			// With no stored opening parameters, the global declarations receive an empty array
			// rather than null.
			WDObjet[] p = parametresOuverture != null ? parametresOuverture.getParametres() : new WDObjet[0];
			executerEvenement(() -> declarerGlobale(p));
		}

		public void load() {
			// The window's own initialisation runs before that of its fields.
			initialiserObjet();
			initialiserFils();
		}

		public void start() {
			active = true;
		}
	}

	// ------------------------------------------------------------------ ouverture et fermeture

	public void ouvre(ModeOuverture mode) {
		ouvre(new WindowOpenParameters(mode));
	}

	/** Garde les paramètres de l'ouverture ; la fenêtre dérivée construit ensuite sa vue puis ses champs. */
	public void ouvre(WindowOpenParameters parametres) {
		parametresOuverture = parametres;
		// Clearing both flags means a window reopened after use is built and initialised again.
		created = false;
		initialized = false;
	}

	/** Construit les champs de la fenêtre (description générée). */
	protected void onCreateWindow() {
		// Existing children are dropped first, so a rebuild does not keep the fields of a previous
		// build.
		fils.clear();
		creerChamps();
	}

	/** Relit la valeur gardée des champs ; rend true si l'un d'eux a relu la sienne. */
	protected boolean restaurerValeur() {
		boolean relu = false;
		for (ElementUi champ : getFils()) {
			if (champ instanceof ChampBase) {
				// |= is used so every field is asked to restore its value, even after one has
				// returned true.
				relu |= ((ChampBase) champ).restaurerValeur();
			}
			else if (champ instanceof ChampBase2) {
				relu |= ((ChampBase2) champ).restaurerValeur();
			}
		}
		return relu;
	}

	/** La fenêtre est ouverte : ses champs la voient comme construite, même sans activité. */
	protected void ouvertureFenetre() {
		setFenetreCree(true);
	}

	/** Fenêtre initialisée : ses évènements programmés (procédures automatiques) et ceux de ses champs démarrent. */
	protected void runAutoProc() {
		// The window starts listening before its fields, each through its own executerEvenement.
		executerEvenement(this::activerEcoute);
		for (ElementUi f : getFils()) {
			f.executerEvenement(f::activerEcoute);
		}
	}

	/**
	 * Ferme la fenêtre ; rend false si elle n'était pas ouverte. error : l'erreur qui la ferme (null sans erreur).
	 */
	public boolean ferme(boolean isInBackground, boolean isModifyValidation, WDException error) {
		// A window that is neither open nor built has nothing to release.
		if (!estOuverte() && !created) {
			return false;
		}
		created = false;
		initialized = false;
		for (ElementUi f : getFils()) {
			// Fields are released before the window itself is closed.
			f.release();
		}
		ferme();
		return true;
	}

	// ------------------------------------------------------------------ rendus

	@Override
	public void setTitre(String titre) {
		super.setTitre(titre);
		appliquerTitreFenetre(getTitre());
	}

	@Override
	public void setCouleur(int couleurWL) {
		super.setCouleur(couleurWL);
		// A WLanguage colour with no Android equivalent is handled as transparent.
		if (ChampControl.versCouleurAndroid(couleurWL) == null) {
			appliquerTransparent();
		}
		else {
			appliquerCouleur(couleurWL);
		}
	}

	@Override
	public void setCouleurFond(int couleurWL) {
		super.setCouleurFond(couleurWL);
		if (ChampControl.versCouleurAndroid(couleurWL) == null) {
			appliquerCouleurFondTransparent();
		}
		else {
			appliquerCouleurFond(couleurWL);
		}
	}

	protected void appliquerTitreFenetre(String titre) {
		// With no activity nothing is displayed, and the title only stays stored by setTitre.
		Activity a = getActivite();
		if (a != null) {
			a.setTitle(titre);
		}
	}

	protected void appliquerCouleurFond(int couleur) {
		View v = getCompPrincipal();
		Integer c = ChampControl.versCouleurAndroid(couleur);
		if (v != null && c != null) {
			v.setBackgroundColor(c);
		}
	}

	protected void appliquerCouleurFondTransparent() {
		View v = getCompPrincipal();
		if (v != null) {
			v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
	}

	/** Couleur du texte de la fenêtre : celle de son titre. */
	protected void appliquerCouleur(int couleur) {
		Activity a = getActivite();
		Integer c = ChampControl.versCouleurAndroid(couleur);
		if (a != null && c != null) {
			a.setTitleColor(c);
		}
	}

	protected void appliquerTransparent() {
		Activity a = getActivite();
		if (a != null) {
			a.setTitleColor(android.graphics.Color.TRANSPARENT);
		}
	}

	/** Un champ installé dans la fenêtre en devient un fils. */
	public void installerChamp(FieldContainer champ) {
		// A field is added only once, under its own name, and only if it is an ElementUi.
		if (champ instanceof ElementUi && !fils.containsValue(champ)) {
			ajouter(((ElementUi) champ).getName(), (ElementUi) champ);
		}
	}

	public boolean isChampFocusable() {
		return false;
	}

	public void setNightMode(boolean nightMode) {
		Activity a = getActivite();
		// Night mode is applied only to an AppCompat activity; other activities are left
		// unchanged.
		if (a instanceof androidx.appcompat.app.AppCompatActivity) {
			((androidx.appcompat.app.AppCompatActivity) a).getDelegate().setLocalNightMode(nightMode
					? androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES : androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
		}
	}

	/** Support de rendu de la fenêtre : son activité. */
	public Object getSupport() {
		return getActivite();
	}

	public View getCompConteneur() {
		return getCompPrincipal();
	}

	// ------------------------------------------------------------------ jauge et capture

	public void afficherJauge(String message, int valeur, int maximum) {
		ProgressBar p = getProgressBar();
		if (p != null) {
			// The maximum is set before the progress because a ProgressBar clamps progress to its
			// current maximum: showing 150 of 200 after a maximum of 100 would otherwise stop at
			// 100.
			p.setMax(maximum);
			p.setProgress(valeur);
			p.setVisibility(View.VISIBLE);
		}
		// The window's progress-bar flag is set even when no bar is found.
		setProgressBarVisible(true);
	}

	public void masquerJauge() {
		ProgressBar p = getProgressBar();
		if (p != null) {
			p.setVisibility(View.GONE);
		}
		setProgressBarVisible(false);
	}

	public void changerCouleurJauge(int couleur) {
		ProgressBar p = getProgressBar();
		Integer c = ChampControl.versCouleurAndroid(couleur);
		if (p != null && c != null) {
			p.setProgressTintList(android.content.res.ColorStateList.valueOf(c));
		}
	}

	/** Jauge de la fenêtre : la première jauge Android de sa vue, null sans vue. */
	public ProgressBar getProgressBar() {
		View v = getCompPrincipal();
		// The bar is looked up by the platform id android.R.id.progress inside the main view.
		return v != null ? (ProgressBar) v.findViewById(android.R.id.progress) : null;
	}

	private boolean gfi = false;

	public boolean getGFI() {
		return gfi;
	}

	@Override
	public void setGFI(boolean gfi) {
		super.setGFI(gfi);
		// The flag is also kept here so getGFI can read it back.
		this.gfi = gfi;
	}

	public void activerGFI() {
		setGFI(true);
	}

	public void desactiverGFI() {
		setGFI(false);
	}

	// ------------------------------------------------------------------ propriétés par accesseurs

	public WDChaine getImage() { erreurPropriete(EWDPropriete.PROP_IMAGE); return null; }
	/**
	 * The state is wrapped in a WDEntier4 built from _getEtat.
	 */
	public WDEntier4 getEtat() { return new WDEntier4(_getEtat()); }
	public WDEntier4 getEtatInitial() { erreurPropriete(EWDPropriete.PROP_ETATINITIAL); return null; }
	public void setEtatInitial(int valeur) { erreurPropriete(EWDPropriete.PROP_ETATINITIAL); }
	public WDEntier4 getX() { erreurPropriete(EWDPropriete.PROP_X); return null; }
	public void setX(int valeur) { erreurPropriete(EWDPropriete.PROP_X); }
	public WDEntier4 getY() { erreurPropriete(EWDPropriete.PROP_Y); return null; }
	public void setY(int valeur) { erreurPropriete(EWDPropriete.PROP_Y); }
	public WDEntier4 getXInitial() { erreurPropriete(EWDPropriete.PROP_XINITIAL); return null; }
	public void setXInitial(int valeur) { erreurPropriete(EWDPropriete.PROP_XINITIAL); }
	public WDEntier4 getYInitial() { erreurPropriete(EWDPropriete.PROP_YINITIAL); return null; }
	public void setYInitial(int valeur) { erreurPropriete(EWDPropriete.PROP_YINITIAL); }
	public WDChaine getImageFond() { erreurPropriete(EWDPropriete.PROP_IMAGEFOND); return null; }
	/**
	 * The one-argument form passes 0 for the three other arguments of setImageFond.
	 */
	public void setImageFond(String image) { setImageFond(image, 0, 0, 0); }
	public WDChaine getClicDroit() { erreurPropriete(EWDPropriete.PROP_CLICDROIT); return null; }
	public void setClicDroit(String clicDroit) { erreurPropriete(EWDPropriete.PROP_CLICDROIT); }
	public WDChaine getMenuContextuel() { erreurPropriete(EWDPropriete.PROP_MENUCONTEXTUEL); return null; }
	public void setMenuContextuel(WDObjet menu) { erreurPropriete(EWDPropriete.PROP_MENUCONTEXTUEL); }

	@Override
	protected WDObjet getPropAccesseur(EWDPropriete propriete) {
		// Properties not listed here are left to WDFenetre.
		switch (propriete) {
		case PROP_IMAGE: return getImage();
		case PROP_ETAT: return getEtat();
		case PROP_ETATINITIAL: return getEtatInitial();
		case PROP_X: return getX();
		case PROP_Y: return getY();
		case PROP_XINITIAL: return getXInitial();
		case PROP_YINITIAL: return getYInitial();
		case PROP_IMAGEFOND: return getImageFond();
		case PROP_CLICDROIT: return getClicDroit();
		case PROP_MENUCONTEXTUEL: return getMenuContextuel();
		default: return super.getPropAccesseur(propriete);
		}
	}

	@Override
	protected boolean setPropAccesseur(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		// Values are converted with getInt or getString before reaching the accessor, and true is
		// returned once the accessor has run; PROP_IMAGE and PROP_ETAT have no case here and go to
		// the superclass.
		case PROP_ETATINITIAL: setEtatInitial(valeur.getInt()); return true;
		case PROP_X: setX(valeur.getInt()); return true;
		case PROP_Y: setY(valeur.getInt()); return true;
		case PROP_XINITIAL: setXInitial(valeur.getInt()); return true;
		case PROP_YINITIAL: setYInitial(valeur.getInt()); return true;
		case PROP_IMAGEFOND: setImageFond(valeur.getString()); return true;
		case PROP_CLICDROIT: setClicDroit(valeur.getString()); return true;
		case PROP_MENUCONTEXTUEL: setMenuContextuel(valeur); return true;
		default: return super.setPropAccesseur(propriete, valeur);
		}
	}
}
