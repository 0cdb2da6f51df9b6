/*
 * Base class for buttons. It creates an Android Button that keeps the label's case, tracks the
 * button's window, and stores an initial value that also becomes the label. getProp and setProp
 * send X, Y and state through overridable accessors. getPropAccesseur and setPropAccesseur map
 * font, image, initial state, initial position and initial value ids to one method each. The
 * defaults here report the property as unavailable through erreurPropriete, so a derived button
 * overrides only what it supports. Any id not listed falls through to ChampControl.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Bouton dont chaque propriété passe par une méthode que le bouton dérivé redéfinit (par défaut, l'erreur
 * « propriété non disponible ») ; garde sa valeur initiale et sa fenêtre pour les boutons rendus hors d'une vue
 * (boutons de widget).
 */
public abstract class AbstractButton extends ChampControl {

	/** Fenêtre du bouton (null tant qu'il n'est pas placé). */
	protected WDFenetre parentWindow = null;
	/** Le libellé porte des marques de raccourci (« & ») à retirer avant l'affichage. */
	protected boolean encodingEnabled = true;
	/**
	 * Never null, because the String setter turns null into an empty string and the WDObjet setter
	 * goes through it.
	 */
	private String valeurInitialeBouton = "";

	@Override
	protected View creerVue(Context contexte) {
		Button bouton = new Button(contexte);
		// setAllCaps(false) keeps the label's case instead of any all-caps text style the theme
		// applies to buttons.
		bouton.setAllCaps(false);
		return bouton;
	}

	@Override
	public void setPere(ElementUi pere) {
		super.setPere(pere);
		// parentWindow is recomputed after super.setPere so it reflects the new parent chain.
		// setFenetre does the same, so the field stays current whichever path changes it.
		parentWindow = getFenetreMere();
	}

	@Override
	public void setFenetre(WDFenetre fenetre) {
		super.setFenetre(fenetre);
		parentWindow = getFenetreMere();
	}

	/** Nom du bouton, précédé de celui de sa fenêtre si avecFenetre. */
	public String getFullName(boolean avecFenetre) {
		return avecFenetre ? getNomComplet().getString() : getName();
	}

	/**
	 * These are fixed answers: every button reports itself as a button and as focusable unless a
	 * subclass overrides them.
	 */
	public boolean isBouton() {
		return true;
	}

	public boolean isChampFocusable() {
		return true;
	}

	protected void appliquerTransparent() {
		// Does nothing before the view exists; once creerVue has built it, the background becomes
		// transparent.
		if (vue != null) {
			vue.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void setValeurInitiale(String valeur) {
		valeurInitialeBouton = valeur != null ? valeur : "";
		// The initial value immediately becomes the label, so setting it later relabels the
		// button.
		setLibelle(valeurInitialeBouton);
	}

	public void setValeurInitiale(WDObjet valeur) {
		// The value is converted with getString and then handled by the String overload, including
		// its empty-string fallback.
		setValeurInitiale(valeur.getString());
	}

	public WDObjet getValeurInitiale() {
		// A new WDChaine wraps the stored string on every call.
		return new WDChaine(valeurInitialeBouton);
	}

	// ------------------------------------------------------------------ propriétés par accesseurs

	public WDChaine getPoliceNom() { erreurPropriete(EWDPropriete.PROP_POLICENOM); return null; }
	/**
	 * Each default getter calls erreurPropriete with its own property id and returns null. A
	 * derived button that supports the property overrides the getter.
	 */
	public WDBooleen getPoliceGras() { erreurPropriete(EWDPropriete.PROP_POLICEGRAS); return null; }
	public WDEntier4 getPoliceTaille() { erreurPropriete(EWDPropriete.PROP_POLICETAILLE); return null; }
	public WDBooleen getPoliceItalique() { erreurPropriete(EWDPropriete.PROP_POLICEITALIQUE); return null; }
	public WDBooleen getPoliceSoulignee() { erreurPropriete(EWDPropriete.PROP_POLICESOULIGNEE); return null; }
	public WDBooleen getPoliceBarree() { erreurPropriete(EWDPropriete.PROP_POLICEBARREE); return null; }
	public WDChaine getImage() { erreurPropriete(EWDPropriete.PROP_IMAGE); return null; }
	public WDChaine getImageFond() { erreurPropriete(EWDPropriete.PROP_IMAGEFOND); return null; }
	/**
	 * The default setters do the same, without returning a value.
	 */
	public void setImageFond(String valeur) { erreurPropriete(EWDPropriete.PROP_IMAGEFOND); }
	public WDEntier4 getImageFondEtat() { erreurPropriete(EWDPropriete.PROP_IMAGEFONDETAT); return null; }
	public void setImageFondEtat(int valeur) { erreurPropriete(EWDPropriete.PROP_IMAGEFONDETAT); }
	public WDEntier4 getEtatInitial() { erreurPropriete(EWDPropriete.PROP_ETATINITIAL); return null; }
	public WDEntier4 getXInitial() { erreurPropriete(EWDPropriete.PROP_XINITIAL); return null; }
	public void setXInitial(int valeur) { erreurPropriete(EWDPropriete.PROP_XINITIAL); }
	public WDEntier4 getYInitial() { erreurPropriete(EWDPropriete.PROP_YINITIAL); return null; }
	public void setYInitial(int valeur) { erreurPropriete(EWDPropriete.PROP_YINITIAL); }

	/** Position et état passent par leurs accesseurs (que le bouton dérivé peut refuser). */
	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// X, Y and state are read through overridable getters rather than the generic path, so a
		// derived button controls them.
		switch (propriete) {
		case PROP_X: return getX();
		case PROP_Y: return getY();
		case PROP_ETAT: return getEtat();
		default: return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		// Only X and Y are written here, converted with getInt; state and every other id go to
		// ChampControl.setProp.
		case PROP_X: setX(valeur.getInt()); break;
		case PROP_Y: setY(valeur.getInt()); break;
		default: super.setProp(propriete, valeur);
		}
	}

	@Override
	protected WDObjet getPropAccesseur(EWDPropriete propriete) {
		// Each listed id maps to one accessor. The initial value is answered here for every
		// button, while the other ids depend on a derived button's overrides.
		switch (propriete) {
		case PROP_POLICENOM: return getPoliceNom();
		case PROP_POLICEGRAS: return getPoliceGras();
		case PROP_POLICETAILLE: return getPoliceTaille();
		case PROP_POLICEITALIQUE: return getPoliceItalique();
		case PROP_POLICESOULIGNEE: return getPoliceSoulignee();
		case PROP_POLICEBARREE: return getPoliceBarree();
		case PROP_IMAGE: return getImage();
		case PROP_IMAGEFOND: return getImageFond();
		case PROP_IMAGEFONDETAT: return getImageFondEtat();
		case PROP_ETATINITIAL: return getEtatInitial();
		case PROP_XINITIAL: return getXInitial();
		case PROP_YINITIAL: return getYInitial();
		case PROP_VALEURINITIALE: return getValeurInitiale();
		default: return super.getPropAccesseur(propriete);
		}
	}

	@Override
	protected boolean setPropAccesseur(EWDPropriete propriete, WDObjet valeur) {
		// Returns true once an id is matched, whatever the setter did. Values are converted with
		// getString, getBoolean or getInt to suit each setter, and ids not listed go to
		// ChampControl.
		switch (propriete) {
		case PROP_POLICENOM: setPoliceNom(valeur.getString()); return true;
		case PROP_POLICEGRAS: setPoliceGras(valeur.getBoolean()); return true;
		case PROP_POLICETAILLE: setPoliceTaille(valeur.getInt()); return true;
		case PROP_POLICEITALIQUE: setPoliceItalique(valeur.getBoolean()); return true;
		case PROP_POLICESOULIGNEE: setPoliceSoulignee(valeur.getBoolean()); return true;
		case PROP_POLICEBARREE: setPoliceBarree(valeur.getBoolean()); return true;
		case PROP_IMAGE: setImage(valeur.getString()); return true;
		case PROP_IMAGEFOND: setImageFond(valeur.getString()); return true;
		case PROP_IMAGEFONDETAT: setImageFondEtat(valeur.getInt()); return true;
		case PROP_ETATINITIAL: setEtatInitial(valeur.getInt()); return true;
		case PROP_XINITIAL: setXInitial(valeur.getInt()); return true;
		case PROP_YINITIAL: setYInitial(valeur.getInt()); return true;
		case PROP_VALEURINITIALE: setValeurInitiale(valeur); return true;
		default: return super.setPropAccesseur(propriete, valeur);
		}
	}
}
