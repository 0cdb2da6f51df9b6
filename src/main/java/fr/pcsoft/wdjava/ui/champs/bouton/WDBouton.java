package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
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

	private String image = "";
	private boolean onOff = false;
	private int typeBouton = 0;
	private int actionPredefinie = 0;

	@Override
	protected View creerVue(Context contexte) {
		Button bouton = new Button(contexte);
		bouton.setAllCaps(false);
		return bouton;
	}

	@Override
	protected void appliquerTout() {
		super.appliquerTout();
		appliquerImage();
	}

	@Override
	protected void appliquerLibelle(String texte) {
		((Button) vue).setText(texte);
	}

	@Override
	protected void appliquerCouleur(int couleurWL) {
		Integer c = versCouleurAndroid(couleurWL);
		if (c != null) {
			((Button) vue).setTextColor(c);
		}
	}

	private void appliquerImage() {
		if (vue == null) {
			return;
		}
		Drawable d = ImageLoader.getDrawable(image);
		((Button) vue).setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}

	@Override
	protected void appliquerProprieteLigne(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_IMAGE) {
			String chemin = valeur instanceof WDChampImage ? ((WDChampImage) valeur).getCheminImage() : valeur.getString();
			((Button) vue).setCompoundDrawablesWithIntrinsicBounds(null, ImageLoader.getDrawable(chemin), null, null);
			return;
		}
		super.appliquerProprieteLigne(propriete, valeur);
	}

	public void setImage(String image, int mode, int nbEtats, int options, String imageSurvol, String imageEnfonce, String imageGrise) {
		this.image = image != null ? image : "";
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
	}

	public void setLibelleVAlign(int cadrage) {
		cadrageVertical = cadrage;
	}

	public void setLibelleHAlign(int cadrage) {
		cadrageHorizontal = cadrage;
	}

	public void setStyleLibelleRepos(int couleurWL, FontDescriptor police, int options, int couleurSecondaire) {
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
	}

	public void setCadreSurvol(Border cadre) {
	}

	public void setCadreEnfonce(Border cadre) {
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
