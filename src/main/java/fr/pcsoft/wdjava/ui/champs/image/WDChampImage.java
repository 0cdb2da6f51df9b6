package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

/**
 * Champ image : sa valeur est le chemin de l'image affichée (fichier de l'appareil ou image livrée
 * avec l'application).
 */
public class WDChampImage extends ChampControl {

	private String cheminImage = "";
	private boolean animationEnCours = false;

	/** Vue qui affiche l'image (null tant que la vue du champ n'est pas créée). */
	ImageView imageView = null;

	@Override
	protected View creerVue(Context contexte) {
		ImageView image = new ImageView(contexte);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView = image;
		return image;
	}

	/** Affiche l'image donnée (enchaînement d'animations : l'image suivante remplace l'actuelle). */
	void showDrawable(android.graphics.drawable.Drawable image) {
		if (imageView != null) {
			imageView.setImageDrawable(image);
		}
	}

	@Override
	protected void appliquerTout() {
		super.appliquerTout();
		appliquerImage();
	}

	private void appliquerImage() {
		if (vue != null) {
			((ImageView) vue).setImageDrawable(ImageLoader.getDrawable(cheminImage));
		}
	}

	@Override
	protected void afficherValeur(WDObjet valeur) {
		((ImageView) vue).setImageDrawable(ImageLoader.getDrawable(valeur.getString()));
	}

	public String getCheminImage() {
		return cheminImage;
	}

	public void setValeurInitiale(String chemin) {
		setCheminImage(chemin);
	}

	private void setCheminImage(String chemin) {
		this.cheminImage = chemin != null ? chemin : "";
		appliquerImage();
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaineU(cheminImage);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		setCheminImage(valeur != null ? valeur.getString() : "");
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_IMAGE) {
			return getValeur();
		}
		if (propriete == EWDPropriete.PROP_ANIMATION) {
			return new fr.pcsoft.wdjava.core.types.WDBooleen(animationEnCours);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_IMAGE) {
			setValeur(valeur);
			return;
		}
		if (propriete == EWDPropriete.PROP_ANIMATION) {
			// ..Animation : lance ou arrête l'animation de l'image (image animée)
			animationEnCours = valeur.getBoolean();
			final android.graphics.drawable.Drawable image = vue != null ? ((ImageView) vue).getDrawable() : null;
			if (image instanceof android.graphics.drawable.Animatable) {
				if (animationEnCours) {
					((android.graphics.drawable.Animatable) image).start();
				} else {
					((android.graphics.drawable.Animatable) image).stop();
				}
			}
			return;
		}
		super.setProp(propriete, valeur);
	}

	public void setAnimationInitiale(boolean animation) {
	}

	public void setChargementEnTacheDeFond(boolean b) {
	}

	public void setOrientationExif(boolean b) {
	}

	public void setPCodeMultitouch(boolean b) {
	}

	public void setParamAnimation(int type, int effet, boolean boucle, int duree, boolean b1, boolean b2) {
	}

	public void setParamImage(int mode, int options, boolean haute, int qualite) {
	}

	public WDChampImage() {
	}

	/** Champ image d'une colonne de table : la colonne est son père. */
	public WDChampImage(fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable colonne) {
		setPere(colonne);
	}

	private int modeImage = 1;
	private int positionImage = 0;

	/** Mode d'affichage : 0 taille réelle, sinon adapté au champ (homothétique). */
	public void setImageMode(int mode) {
		modeImage = mode;
		appliquerModeImage();
	}

	/** Position de l'image dans le champ : 0 en haut à gauche, 1 centrée, 2 en bas à droite. */
	public void setPositionImage(int position) {
		positionImage = position;
		appliquerModeImage();
	}

	private void appliquerModeImage() {
		if (vue instanceof ImageView) {
			ImageView.ScaleType type;
			if (modeImage == 0) {
				type = ImageView.ScaleType.CENTER;
			} else if (positionImage == 0) {
				type = ImageView.ScaleType.FIT_START;
			} else if (positionImage == 2) {
				type = ImageView.ScaleType.FIT_END;
			} else {
				type = ImageView.ScaleType.FIT_CENTER;
			}
			((ImageView) vue).setScaleType(type);
		}
	}

	/** Retrait gauche (en pixels) de l'image dans le champ. */
	public void setRetraitGauche(int retrait) {
		if (vue != null) {
			vue.setPadding(Math.max(0, retrait), vue.getPaddingTop(), vue.getPaddingRight(), vue.getPaddingBottom());
		}
	}

	public void setSymetrie(int symetrie) {
	}

	public void setTransparence(int transparence) {
	}

	/** 0 : un clic sur toute l'image lance le traitement de clic ; 1 : seules les zones de clicage le lancent. */
	int clickMode = 0;

	public void setZoneClicage(boolean zone) {
		clickMode = zone ? 1 : 0;
	}

	@Override
	public String getNomType() {
		return "Image";
	}
}
