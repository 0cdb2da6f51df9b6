/*
 * A label base that routes every property in the set below through its own accessor, both for
 * reading and for writing. The default accessors report the property as unavailable, so a subclass
 * enables a property only by overriding its accessor. A read goes from getPropAccesseur to the
 * getter. A write goes from setPropAccesseur to the setter, after the value is converted to a
 * string, boolean or int. Any other property falls through to the parent label. The displayed text
 * and the parent window are copied on each relabel or reparent, so they can be read without a
 * view.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.graphics.Color;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Libellé dont chaque propriété passe par une méthode que le libellé dérivé redéfinit (par défaut, l'erreur
 * « propriété non disponible ») ; garde le texte affiché et sa fenêtre pour les libellés rendus hors d'une vue
 * (libellés de widget).
 */
public abstract class AbstractLabel extends WDLibelle {

	/** Texte affiché par le libellé. */
	protected String libelleText = "";
	/** Fenêtre du libellé (null tant qu'il n'est pas placé). */
	protected WDFenetre parentWindow = null;

	@Override
	public void setPere(ElementUi pere) {
		// The window is looked up again after every reparenting, so parentWindow follows the label
		// when it moves to another parent.
		super.setPere(pere);
		parentWindow = getFenetreMere();
	}

	@Override
	public void setLibelle(String libelle) {
		// The parent stores the text first, and libelleText then reads it back. It therefore holds
		// whatever getLibelle returns, not the raw argument.
		super.setLibelle(libelle);
		libelleText = getLibelle();
	}

	/** Texte tel qu'il s'affiche. */
	public String getTexteAffiche() {
		return libelleText;
	}

	public TextView getCompLibelle() {
		// This can be null while the label has no view yet, which is why the transparent helpers
		// below check for it.
		return getTextView();
	}

	@Override
	protected void appliquerCouleur(int couleurWL) {
		// A colour with no Android equivalent makes the text transparent instead of keeping the
		// previous colour.
		if (versCouleurAndroid(couleurWL) == null) {
			appliquerTransparent();
		}
		else {
			super.appliquerCouleur(couleurWL);
		}
	}

	protected void appliquerTransparent() {
		TextView t = getCompLibelle();
		if (t != null) {
			t.setTextColor(Color.TRANSPARENT);
		}
	}

	protected void appliquerCouleurFondTransparent() {
		TextView t = getCompLibelle();
		if (t != null) {
			t.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	// ------------------------------------------------------------------ propriétés par accesseurs

	public WDChaine getPoliceNom() { erreurPropriete(EWDPropriete.PROP_POLICENOM); return null; }
	/**
	 * Each default accessor reports the property as unavailable and returns null. A getter that is
	 * not overridden therefore hands null back to getPropAccesseur.
	 */
	public WDBooleen getPoliceGras() { erreurPropriete(EWDPropriete.PROP_POLICEGRAS); return null; }
	public WDEntier4 getPoliceTaille() { erreurPropriete(EWDPropriete.PROP_POLICETAILLE); return null; }
	public WDBooleen getPoliceItalique() { erreurPropriete(EWDPropriete.PROP_POLICEITALIQUE); return null; }
	public WDBooleen getPoliceSoulignee() { erreurPropriete(EWDPropriete.PROP_POLICESOULIGNEE); return null; }
	public WDBooleen getPoliceBarree() { erreurPropriete(EWDPropriete.PROP_POLICEBARREE); return null; }
	public WDEntier4 getCadrageVertical() { erreurPropriete(EWDPropriete.PROP_CADRAGEVERTICAL); return null; }
	public void setCadrageVertical(int valeur) { erreurPropriete(EWDPropriete.PROP_CADRAGEVERTICAL); }
	public WDEntier4 getCadrageHorizontal() { erreurPropriete(EWDPropriete.PROP_CADRAGEHORIZONTAL); return null; }
	public void setCadrageHorizontal(int valeur) { erreurPropriete(EWDPropriete.PROP_CADRAGEHORIZONTAL); }
	public WDEntier4 getEllipse() { erreurPropriete(EWDPropriete.PROP_ELLIPSE); return null; }
	public WDBooleen getAnimation() { erreurPropriete(EWDPropriete.PROP_ANIMATION); return null; }
	public void setAnimation(boolean valeur) { erreurPropriete(EWDPropriete.PROP_ANIMATION); }
	public WDBooleen getAnimationInitiale() { erreurPropriete(EWDPropriete.PROP_ANIMATIONINITIALE); return null; }
	public void setAnimationInitiale(boolean valeur) { erreurPropriete(EWDPropriete.PROP_ANIMATIONINITIALE); }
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

	@Override
	protected WDObjet getPropAccesseur(EWDPropriete propriete) {
		// Each listed property is read through its getter, which a subclass may override.
		// Properties not listed keep the parent's behaviour.
		switch (propriete) {
		case PROP_POLICENOM: return getPoliceNom();
		case PROP_POLICEGRAS: return getPoliceGras();
		case PROP_POLICETAILLE: return getPoliceTaille();
		case PROP_POLICEITALIQUE: return getPoliceItalique();
		case PROP_POLICESOULIGNEE: return getPoliceSoulignee();
		case PROP_POLICEBARREE: return getPoliceBarree();
		case PROP_CADRAGEVERTICAL: return getCadrageVertical();
		case PROP_CADRAGEHORIZONTAL: return getCadrageHorizontal();
		case PROP_ELLIPSE: return getEllipse();
		case PROP_ANIMATION: return getAnimation();
		case PROP_ANIMATIONINITIALE: return getAnimationInitiale();
		case PROP_ETATINITIAL: return getEtatInitial();
		case PROP_X: return getX();
		case PROP_Y: return getY();
		case PROP_XINITIAL: return getXInitial();
		case PROP_YINITIAL: return getYInitial();
		default: return super.getPropAccesseur(propriete);
		}
	}

	@Override
	protected boolean setPropAccesseur(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		// The value is converted to the setter's parameter type before the call. True is returned
		// once the setter has run, even when the default setter only reported an error.
		case PROP_POLICENOM: setPoliceNom(valeur.getString()); return true;
		case PROP_POLICEGRAS: setPoliceGras(valeur.getBoolean()); return true;
		case PROP_POLICETAILLE: setPoliceTaille(valeur.getInt()); return true;
		case PROP_POLICEITALIQUE: setPoliceItalique(valeur.getBoolean()); return true;
		case PROP_POLICESOULIGNEE: setPoliceSoulignee(valeur.getBoolean()); return true;
		case PROP_POLICEBARREE: setPoliceBarree(valeur.getBoolean()); return true;
		case PROP_CADRAGEVERTICAL: setCadrageVertical(valeur.getInt()); return true;
		case PROP_CADRAGEHORIZONTAL: setCadrageHorizontal(valeur.getInt()); return true;
		case PROP_ELLIPSE: setEllipse(valeur.getInt()); return true;
		case PROP_ANIMATION: setAnimation(valeur.getBoolean()); return true;
		case PROP_ANIMATIONINITIALE: setAnimationInitiale(valeur.getBoolean()); return true;
		case PROP_ETATINITIAL: setEtatInitial(valeur.getInt()); return true;
		case PROP_X: setX(valeur.getInt()); return true;
		case PROP_Y: setY(valeur.getInt()); return true;
		case PROP_XINITIAL: setXInitial(valeur.getInt()); return true;
		case PROP_YINITIAL: setYInitial(valeur.getInt()); return true;
		// For unlisted properties, the parent's answer is returned as it stands.
		default: return super.setPropAccesseur(propriete, valeur);
		}
	}
}
