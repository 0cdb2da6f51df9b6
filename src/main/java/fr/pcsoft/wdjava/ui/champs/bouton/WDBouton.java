/*
 * Android Button-backed control that shows a label, a text colour and one icon above the text, and
 * holds the state its drawing code reads: one border per state, a toggle flag, focus flags and a
 * clip path. creerVue builds the Button and stores it in both view and compBouton. appliquerTout
 * then pushes the inherited settings and the image onto it. The image path reaches the view by
 * three routes: setImage, setProp and appliquerProprieteLigne for PROP_IMAGE. Each ends in
 * setCompoundDrawablesWithIntrinsicBounds with only the top slot filled. setCadreRepos decides
 * whether a clip path exists, and usesClipPath and updateClipPath depend on that.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

/**
 * Champ bouton : un libellé et une image éventuelle ; son évènement est le clic
 * ({@link #clicSurBoutonGauche()}, branché par activerEcouteurClic).
 */
public class WDBouton extends ChampControl {

	/**
	 * Never null once setImage has run, because a null argument is stored as the empty string;
	 * getImage and PROP_IMAGE return this value as is.
	 */
	private String image = "";
	/**
	 * setBoutonOnOff writes the same value here and into toggleable, so the two stay equal.
	 */
	private boolean onOff = false;
	private int typeBouton = 0;
	private int actionPredefinie = 0;

	// ------------------------------------------------------------------ dessin du bouton (BoutonView)

	/** Espace (pixels) entre l'icône et le texte, et entre le texte et une icône placée dessous. */
	static int iconSpacing = fr.pcsoft.wdjava.ui.utils.DimensionUtils.DP_4;
	static int verticalSpacing = fr.pcsoft.wdjava.ui.utils.DimensionUtils.DP_2;

	/** Vue du bouton (null avant sa création). */
	Button view = null;
	/**
	 * Points at the same Button as view once creerVue has run.
	 */
	View compBouton = null;
	/** Icône dessinée par la vue, son alignement et les options de son image (nombre d'états...). */
	Drawable icon = null;
	int iconAlignment = 0;
	/**
	 * Overwritten by every setImage call; the setProp path always passes 0.
	 */
	int optionsImage = 0;
	boolean iconWithText = false;
	boolean textVisible = true;
	/**
	 * Copy of the last label. A null label is kept here as the empty string, while the Button
	 * itself receives the raw value.
	 */
	String text = "";
	/** Cadres au repos, enfoncé et survolé ; chemin qui découpe le bouton (cadre à coins arrondis). */
	Border normalBorder = null;
	Border pressedBorder = null;
	Border hoverBorder = null;
	/**
	 * Non-null exactly when the resting border has a corner radius; each setCadreRepos call
	 * replaces it with a fresh empty Path or null.
	 */
	android.graphics.Path clipPath = null;
	/** Dernier état interne qui a lancé l'animation de l'icône. */
	int lastState = -1;
	/** Bouton à bascule (on/off) et son état. */
	boolean toggleable = false;
	/**
	 * Counts as pressed in calculerEtatInterne, so a toggled-on button shows the pressed image
	 * even when not touched.
	 */
	boolean checked = false;
	/** Clic venu d'une touche relâchée (différé) ; prise du focus au clic ; focus non rendu au champ précédent. */
	boolean inKeyUp = false;
	boolean focusOnClick = false;
	boolean skipFocusMove = false;
	/** Élément qui contient le bouton. */
	ElementUi container = null;

	@Override
	protected View creerVue(Context contexte) {
		Button bouton = new Button(contexte);
		// Turns off capitals so the label is shown as typed rather than upper-cased by the theme.
		bouton.setAllCaps(false);
		// view stays null until this point, which is why calculerEtatInterne checks it before
		// asking for pressed or focus state.
		view = bouton;
		compBouton = bouton;
		return bouton;
	}

	@Override
	public void setPere(ElementUi pere) {
		super.setPere(pere);
		// Kept after the base call so the button keeps its own reference to its parent.
		container = pere;
	}

	/** État interne du bouton (image de la planche) : 0 repos, 1 enfoncé, 2 grisé, 3 focus. */
	int calculerEtatInterne(int etat) {
		// Priority is disabled, then pressed or checked, then focused. For example, a checked
		// button that is also greyed returns 2, and a checked button with focus returns 1.
		if (etat == ETAT_GRISE) {
			return 2;
		}
		if (checked || (view != null && view.isPressed())) {
			return 1;
		}
		// With no view and not checked, the result is 0, the resting state.
		return view != null && view.isFocused() ? 3 : 0;
	}

	/** Le bouton est découpé par le contour de son cadre (coins arrondis). */
	boolean usesClipPath() {
		return clipPath != null;
	}

	/** Après un changement de taille, le contour est recalculé au prochain dessin. */
	void updateClipPath() {
		if (clipPath != null) {
			// rewind empties the path but keeps its storage, so the next draw rebuilds the outline
			// for the new size without a new allocation.
			clipPath.rewind();
		}
	}

	/** Bouton d'un gabarit Material Design. */
	boolean isMaterialDesign() {
		fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre f = getFenetreMere();
		// Lower-casing with Locale.ROOT keeps the test independent of the device language; a
		// template named "Material Blue" becomes "material blue" and matches.
		return f != null && f.getNomGabarit().toLowerCase(java.util.Locale.ROOT).startsWith("material");
	}

	@Override
	protected void appliquerTout() {
		super.appliquerTout();
		// Runs after the base pass. An image set before the view existed is applied here, because
		// appliquerImage returned early at that time.
		appliquerImage();
	}

	@Override
	protected void appliquerLibelle(String texte) {
		text = texte != null ? texte : "";
		((Button) vue).setText(texte);
	}

	@Override
	protected void appliquerCouleur(int couleurWL) {
		// When the conversion gives null, the current text colour is left unchanged.
		Integer c = versCouleurAndroid(couleurWL);
		if (c != null) {
			((Button) vue).setTextColor(c);
		}
	}

	private void appliquerImage() {
		if (vue == null) {
			return;
		}
		// Only the top slot is filled, drawn at its own intrinsic size; passing null clears the
		// left, right and bottom slots.
		Drawable d = ImageLoader.getDrawable(image);
		((Button) vue).setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}

	@Override
	protected void appliquerProprieteLigne(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_IMAGE) {
			// An image control gives its own image path; any other value is read as a path. This
			// updates only the view, so the image field and getImage keep the previous path.
			String chemin = valeur instanceof WDChampImage ? ((WDChampImage) valeur).getCheminImage() : valeur.getString();
			((Button) vue).setCompoundDrawablesWithIntrinsicBounds(null, ImageLoader.getDrawable(chemin), null, null);
			return;
		}
		super.appliquerProprieteLigne(propriete, valeur);
	}

	public void setImage(String image, int mode, int nbEtats, int options, String imageSurvol, String imageEnfonce, String imageGrise) {
		// Only the path and options are stored. mode, nbEtats and the hover, pressed and disabled
		// images are not kept by this method.
		this.image = image != null ? image : "";
		this.optionsImage = options;
		appliquerImage();
	}

	public String getImage() {
		return image;
	}

	public void setImageEtat(int etat) {
	}

	public void setImageFondEtat(int etat) {
	}

	public void setTypeBouton(int type) {
		this.typeBouton = type;
	}

	public void setTypeActionPredefinie(int action) {
		this.actionPredefinie = action;
	}

	public void setBoutonOnOff(boolean onOff) {
		this.onOff = onOff;
		this.toggleable = onOff;
	}

	public void setLibelleVAlign(int cadrage) {
		cadrageVertical = cadrage;
	}

	public void setLibelleHAlign(int cadrage) {
		cadrageHorizontal = cadrage;
	}

	public void setStyleLibelleRepos(int couleurWL, FontDescriptor police, int options, int couleurSecondaire) {
		// Fills couleur only while it is still -1, so a colour set earlier wins. For example, with
		// couleur already 5, a call with 9 leaves it at 5.
		if (couleur == -1) {
			couleur = couleurWL;
		}
	}

	public void setStyleLibelleSurvol(int couleurWL, FontDescriptor police, int options, int couleurSecondaire) {
	}

	public void setStyleLibelleEnfonce(int couleurWL, FontDescriptor police, int options, int couleurSecondaire) {
	}

	public void setCadreRepos(Border cadre) {
		this.border = cadre;
		this.normalBorder = cadre;
		// Any corner radius on the resting border switches clipping on; a square border or null
		// turns it off.
		this.clipPath = cadre != null && cadre.hasCornerRadius() ? new android.graphics.Path() : null;
	}

	public void setCadreSurvol(Border cadre) {
		this.hoverBorder = cadre;
	}

	public void setCadreEnfonce(Border cadre) {
		this.pressedBorder = cadre;
	}

	public void setImageFond9Images(int[] decoupage, int gauche, int haut, int droite, int bas) {
	}

	public void setImageFond9Images() {
	}

	public void setImageFond(String image, int mode, int x, int y, int options) {
	}

	public void setImageFond(String image, int mode, int x, int y) {
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_IMAGE) {
			// A new string object on every read, carrying the stored path.
			return new WDChaineU(image);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_IMAGE) {
			// Un champ image donne son image ; sinon la valeur est le chemin de l'image.
			WDObjet v = valeur;
			if (v instanceof WDChampImage) {
				// Fixed arguments: mode 0, one state, options 0 (which resets optionsImage) and no
				// alternate images.
				setImage(((WDChampImage) v).getCheminImage(), 0, 1, 0, null, null, null);
			} else {
				setImage(v.getString(), 0, 1, 0, null, null, null);
			}
			return;
		}
		super.setProp(propriete, valeur);
	}

	@Override
	public String getNomType() {
		return "Bouton";
	}
}
